/*
 * Handles the reply to a user-message request. Each red-point name that matches a configured tab's
 * statKey_ turns that tab's red point on, saves it in SharedInfo and hides the floating windows. A
 * message of type 0 becomes a system notification whose tap intent depends on the installed
 * GameBox: version 2401 or later opens it through ExtPublicProxy, otherwise BaseDialogActivity is
 * launched with a listener that offers the download. A failure code or another response type is
 * only logged.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.MsgInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RedInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.NotificationHelper;
import com.huawei.gamebox.buoy.sdk.widget.NotificationInfo;

final class GetUserMsgCallBack implements IStoreCallBack {
    GetUserMsgCallBack() {
    }

    @Override
    public final void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
    }

    @Override
    public final void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
        // Precondition: response is non-null, since responseCode is read before the type check; a
        // non-zero code or a different response type stops everything here.
        if (response.responseCode != 0 || !(response instanceof GetUserMsgResp)) {
            DebugConfig.e(UserMsgManager.TAG, "GetUserMsgResp error! responseCode = " + response.responseCode);
            return;
        }
        GetUserMsgResp getUserMsgResp = (GetUserMsgResp) response;
        DebugConfig.d(UserMsgManager.TAG, "GetUserMsg redinfo:" + getUserMsgResp.red_);
        DebugConfig.d(UserMsgManager.TAG, "GetUserMsg msgInfo:" + getUserMsgResp.msgInfo_);
        // Every red entry is compared with every configured tab, so two entries and five tabs mean
        // ten comparisons; entries with a null redName_ match nothing.
        if (!(getUserMsgResp.red_ == null || getUserMsgResp.red_.isEmpty())) {
            for (RedInfo redInfo : getUserMsgResp.red_) {
                for (TabInfo tabInfo : SdkConfig.getInstance().getTabInfos()) {
                    if (redInfo.redName_ != null) {
                        if (redInfo.redName_.equals(tabInfo.statKey_)) {
                            DebugConfig.d(UserMsgManager.TAG, "GetUserMsg return red exists Tab, statKey_:" + tabInfo.statKey_);
                            tabInfo.isShowRedPoint = true;
                            // The windows are hidden once per matching tab, so several matches
                            // hide them several times in one response.
                            FloatWindowManager.getInstance().hideWindows();
                            SharedInfo.getInstance(context).updateRedTab(tabInfo.statKey_, true);
                        }
                    }
                }
            }
        }
        // Only msgType 0 is handled; any other type reaches the error log below and shows nothing.
        if (getUserMsgResp.msgInfo_ != null) {
            MsgInfo msgInfo = getUserMsgResp.msgInfo_;
            DebugConfig.d(UserMsgManager.TAG, "msgType:" + msgInfo.msgType_);
            if (msgInfo.msgType_ == 0) {
                NotificationInfo info = new NotificationInfo();
                info.setTitle(context.getString(SdkUtils.getStringId(context, "buoy_notification_title_game_coupon")));
                info.setContent(msgInfo.msg_);
                Intent intent = null;
                // An installed GameBox at version 2401 or newer gets an intent for its MY open
                // type instead of the download dialog.
                if (SdkUtils.isInstalledWithMinVersion(context, "com.huawei.gamebox", 2401)) {
                    DebugConfig.d(UserMsgManager.TAG, "get gamebox my intent");
                    intent = new ExtPublicProxy(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY).createIntent();
                } else {
                    DebugConfig.d(UserMsgManager.TAG, "get download gamebox dialog intent");
                    intent = new Intent();
                    intent.setClass(context, BaseDialogActivity.class);
                    intent.putExtra("title", context.getString(SdkUtils.getStringId(context, "buoy_dialog_download_gamebox_title")));
                    intent.putExtra("content", context.getString(SdkUtils.getStringId(context, "buoy_dialog_download_gamebox_tips")));
                    intent.putExtra("ok", context.getString(SdkUtils.getStringId(context, "buoy_confirm")));
                    intent.putExtra("cancel", context.getString(SdkUtils.getStringId(context, "buoy_cancel")));
                    if (!(context instanceof Activity)) {
                        // Needed when the dialog is started from a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The listener is set statically before the notification is shown, so the
                    // dialog started later by the tap has it; reset is called right after setting
                    // it.
                    BaseDialogActivity.setListener(new DownloadGameBoxListener(context));
                    BaseDialogActivity.reset();
                }
                info.setIntent(intent);
                info.setSmallIcon(SdkUtils.getDrawableId(context, "buoy_game_small_icon"));
                info.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), SdkUtils.getDrawableId(context, "buoy_game_icon")));
                NotificationHelper.showNotification(context, info);
                // Returning here keeps a handled type 0 from reaching the unknown-type log.
                return;
            }
            DebugConfig.e(UserMsgManager.TAG, "msgType not exists:" + msgInfo.msgType_);
        }
    }
}
