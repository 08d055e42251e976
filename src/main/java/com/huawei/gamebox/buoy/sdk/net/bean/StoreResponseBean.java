package com.huawei.gamebox.buoy.sdk.net.bean;

/**
 * Base of the server's answers, filled by StoreTask from the reply's JSON.
 */
public class StoreResponseBean extends JsonBean {
    /**
     * 0 when the exchange with the server worked; StoreTask sets it, it is not read from the reply
     */
    public int responseCode = 0;

    /**
     * 服务器返回码，0为成功
     */
    public int rtnCode_;
}
