package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.MsgInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RedInfo;

import java.util.List;

/**
 * Answer to client.gs.getUserMsg: the tabs to mark red and the user's message.
 */
public class GetUserMsgResp extends GameServerResponseBean {
    /**
     * One RedInfo per tab the server marks red.
     */
    public List<RedInfo> red_;

    public MsgInfo msgInfo_;
}
