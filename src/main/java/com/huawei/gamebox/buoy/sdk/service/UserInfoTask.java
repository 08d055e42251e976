package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.widget.ConfirmCallback;

import java.util.HashMap;

/**
 * Runs when the notice dialog is confirmed: hands the user info to the game and shows the role
 * toast, as showType "3" does without a dialog.
 */
final class UserInfoTask implements ConfirmCallback {
    private UserInfo userInfo;
    private HashMap<String, String> noticeParams;
    private Context appContext;

    /**
     * appContext serves both to look up the role info and to show the toast.
     */
    UserInfoTask(UserInfo userInfo, HashMap<String, String> noticeParams, Context appContext) {
        this.userInfo = userInfo;
        this.noticeParams = noticeParams;
        this.appContext = appContext;
    }

    @Override
    public final void onConfirm() {
        // The game gets the notice parameters first. The toast then uses the role info read at
        // confirm time.
        this.userInfo.dealUserInfo(this.noticeParams);
        NoticeManager.showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(this.appContext), this.appContext);
    }
}
