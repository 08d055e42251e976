/*
 * Holds the app id, CP id, private key and callback given at initialisation, and checks that the
 * three strings are present.
 */
package com.huawei.gamebox.buoy.sdk;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;

public class InitParams {
    private String appId;
    private IGameCallBack callBack;
    private String cpId;
    private String privateKey;

    public InitParams(String appId, String cpId, String privateKey, IGameCallBack callBack) {
        this.appId = appId;
        this.cpId = cpId;
        this.privateKey = privateKey;
        this.callBack = callBack;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCpId() {
        return this.cpId;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    public IGameCallBack getCallBack() {
        return this.callBack;
    }

    /**
     * Returns false as soon as appId, cpId or privateKey fails StringUtil.isNull; the callback is
     * not checked, so a null callback still passes.
     */
    public boolean checkParams() {
        if (StringUtil.isNull(this.appId)) {
            return false;
        }
        if (StringUtil.isNull(this.cpId)) {
            return false;
        }
        if (StringUtil.isNull(this.privateKey)) {
            return false;
        }
        return true;
    }
}
