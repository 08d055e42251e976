/*
 * Names one red-dot marker; RED_NAME_MY holds the value "my", and clear resets the name to an
 * empty string rather than null.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

public class RedInfo extends JsonBean {

    public static final String RED_NAME_MY = "my";

    /**
     * 紅点名称
     */
    public String redName_;

    @Override
    public String toString() {
        return "RedInfo [redName_=" + redName_ + "]";
    }

    public void clear() {
        this.redName_ = "";
    }

}
