/*
 * Builds the request that fetches a user's messages for a red-dot name. UNREAD or ISREADED chooses
 * between unread and read messages, and an encrypted access token is attached.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

public class GetUserMsgReq extends GameServerRequestBean {

    public static final String APIMETHOD = "client.gs.getUserMsg";

    /**
     * 是否读取消息(缺省为0)
     * 0: 未读的消息
     * 1: 已读的消息
     */
    public static final int UNREAD = 0;
    public static final int ISREADED = 1;

    /**
     * 读取的红点
     */
    public String readRed_;
    /**
     * Takes UNREAD (0) or ISREADED (1), following the constants above.
     */
    public int isReadMsg_;
    /**
     * 用户登录的授权码
     */
    public String accessToken_;

    /**
     * isReadMsg is stored without checking it against UNREAD or ISREADED. The token is encrypted
     * last, and is null if encryption fails.
     */
    public static GetUserMsgReq newInstance(String readRed, int isReadMsg){
        GetUserMsgReq getUserMsgReq = new GetUserMsgReq();
        getUserMsgReq.method_ = APIMETHOD;
        getUserMsgReq.readRed_ = readRed;
        getUserMsgReq.isReadMsg_ = isReadMsg;
        getUserMsgReq.accessToken_ = getUserMsgReq.getAESAT();
        return getUserMsgReq;
    }

    @Override
    public String toString() {
        String str = super.toString();
        str += ",accessToken_=" + accessToken_ + ",isReadMsg_=" + isReadMsg_ + ",readRed_="+readRed_;
        return str;
    }

}
