/*
 * Holds the values passed to OpenSDK.init and builds two callbacks from them: a
 * UserInfoHwIdCallBack for HwID login and a LoggingGameCallBack for SDK events. OpenSDK.start and
 * OpenSDK.login read these values through the getters. Every field is set only in the constructor,
 * and no setters exist.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

/**
 * 
 * 存放SDK的输入参数类：CP提供的信息等
 * 
 */
public final class SdkParam {

    private Activity activity = null;

    private String appId = null;

    private String cpId = null;

    private String privateKey = null;

    private IGameCallBack gameCallBack = null;

    private IHwIDCallBack hwIdCallBack = null;

    public SdkParam(Activity activity, String appId, String cpId, String privateKey, UserInfo userInfo) {
        this.activity = activity;
        this.appId = appId;
        this.cpId = cpId;
        this.privateKey = privateKey;

        // Both callbacks get the same activity as the SDK, so the update dialog and the login
        // handling act on the game's entry activity.
        this.hwIdCallBack = new UserInfoHwIdCallBack(userInfo, activity);
        this.gameCallBack = new LoggingGameCallBack(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public IGameCallBack getGameCallBack() {
        return gameCallBack;
    }

    public IHwIDCallBack getHwIdCallBack() {
        return hwIdCallBack;
    }

}
