/*
 * Handles the login result for the top notice. It stores the access token in the SDK, fetches user
 * messages and red points, shows the post-login notice and runs a real-name check, all against the
 * activity captured when the callback was made.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.UserInfoUtil;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.service.realnameauth.RealNameChecker;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

//TopNoticeManager的登录回调监听
final class UserInfoCallback implements IHwIDCallBack {

    private TopNoticeManager manager;

    // The activity of the startup, kept while the login is pending.
    private Activity activity;

    UserInfoCallback(TopNoticeManager manager){
        this.manager = manager;
        // The activity is read once here, so onUserInfo uses it rather than whatever the manager
        // holds later.
        this.activity = manager.activity.get();
    }
    public final void onUserInfo(String userInfo) {  //  userInfo：是Json字符串，需自定义成Json对象，取所需的字段信息
        BuoyOpenSDK buoyOpenSDK =  BuoyOpenSDK.getIntance();
        buoyOpenSDK.accessToken = UserInfoUtil.getAccessToken();
        UserMsgManager.fetchUserMsg(activity);
        UserMsgManager.checkRedPoints(activity);
        TopNoticeManager.showAsyncLoginNotice(activity, userInfo);

        // 实名认证检查
        RealNameChecker.getInstance().checkAccount(activity, null);
    }
}
