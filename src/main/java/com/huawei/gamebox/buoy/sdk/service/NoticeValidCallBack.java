/*
 * Receives the server's answer on whether the current user should see the notice. When
 * isShowNotice_ is 1 it reports the analytics event and shows a non-cancelable NoticeDialog on the
 * original context, passing itself in through UserInfoTaskWrapper. Otherwise it gives the saved
 * parameters to UserInfo and shows the role toast on the application context.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.app.Dialog;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidRsp;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;

import java.util.HashMap;

final class NoticeValidCallBack implements IStoreCallBack {
    final Context appContext;
    /**
     * Context the dialog is built on; the analytics event uses its application context instead.
     */
    private Context dialogContext;
    private int dialogTheme;
    final HashMap noticeParams;
    final UserInfo userInfo;

    NoticeValidCallBack(Context dialogContext, UserInfo userInfo, HashMap noticeParams, Context appContext, int theme) {
        this.dialogContext = dialogContext;
        this.userInfo = userInfo;
        this.noticeParams = noticeParams;
        this.appContext = appContext;
        this.dialogTheme = theme;
    }

    @Override
    public final void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
    }

    @Override
    public final void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
        // Any other response type, including null, is ignored, so neither the dialog nor
        // dealUserInfo runs.
        if (response instanceof NoticeUserValidRsp) {
            NoticeUserValidRsp rsp = (NoticeUserValidRsp) response;
            DebugConfig.d(NoticeManager.TAG, "NoticeUserValidResp isShowNotice:" + rsp.isShowNotice_);
            Dialog dialog;
            if (1 == rsp.isShowNotice_) {
                HianalyticsService.getInstance().reportEvent(this.dialogContext.getApplicationContext(), "15030112", "01");
                dialog = new NoticeDialog(this.dialogContext, new UserInfoTaskWrapper(this), this.dialogTheme);
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
            DebugConfig.d(NoticeManager.TAG, "Don't show notice for this user");
            this.userInfo.dealUserInfo(this.noticeParams);
            NoticeManager.showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(this.appContext), this.appContext);
        }
    }
}
