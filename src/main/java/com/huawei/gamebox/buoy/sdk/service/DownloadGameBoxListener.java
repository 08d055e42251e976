/*
 * Dialog click handler that, on confirm, starts downloading the GameBox package under a localized
 * app name and tip text; cancel does nothing.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.DialogClickListener;

final class DownloadGameBoxListener implements DialogClickListener {
    private Context context;

    DownloadGameBoxListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onPositiveClick(View view) {
        DownloadTask task = new DownloadTask(this.context);
        DebugConfig.d(UserMsgManager.TAG, " startDownload gamebox.");
        // The string lookups sit inside the try, so a missing resource or a failing download start
        // is logged and swallowed and the click never throws.
        try {
            task.startDownload("https://appstore.huawei.com/dl/C10059090", this.context.getString(SdkUtils.getStringId(this.context, "buoy_gamebox_appname")), -1, this.context.getString(SdkUtils.getStringId(this.context, "buoy_download_gamebox_tips")), "com.huawei.gamebox.apk");
        } catch (Exception e) {
            DebugConfig.e(UserMsgManager.TAG, "download gamebox exceptioon:", e);
        }
    }

    @Override
    public final void onNegativeClick(View view) {
    }
}
