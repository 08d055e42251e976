package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

/**
 * Base of the game server's answers.
 */
public class GameServerResponseBean extends StoreResponseBean {
}
