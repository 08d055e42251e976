package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

/**
 * Answer to client.gs.addPlayerInfo; only its rtnCode is read.
 */
public class AddPlayerInfoResp extends GameServerResponseBean {
}
