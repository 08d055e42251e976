/*
 * Holds one message record as a JSON bean: its text, a numeric type and a time string, with a
 * readable dump and a reset.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

public class MsgInfo extends JsonBean {
    /*消息的内容*/
    public String msg_;
    /*消息类型*/
    public int msgType_;
    /*消息时间*/
    public String msgTime_;

    @Override
    public String toString() {
        return "MsgInfo [msg_=" + msg_ + ", msgType_=" + msgType_ + ", msgTime_="
                + msgTime_ + "]";
    }

    /**
     * Resets to empty strings and type 0 rather than null, so the bean can be reused for the next
     * message.
     */
    public void clear() {
        this.msg_ = "";
        this.msgType_ = 0;
        this.msgTime_ = "";
    }
}
