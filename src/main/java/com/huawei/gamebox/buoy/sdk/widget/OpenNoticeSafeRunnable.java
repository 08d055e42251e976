/*
 * Starts NoticeActivity in a new task when run, with the given URL as its url extra. Any exception
 * is caught and logged, so it does not escape run to the thread that runs this.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.activity.NoticeActivity;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class OpenNoticeSafeRunnable implements Runnable {
    private String url;
    private BuoyJsObject owner;

    OpenNoticeSafeRunnable(BuoyJsObject owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        try {
            Intent intent = new Intent(this.owner.mContext, NoticeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", this.url);
            this.owner.mContext.startActivity(intent);
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", e.toString());
        }
    }
}
