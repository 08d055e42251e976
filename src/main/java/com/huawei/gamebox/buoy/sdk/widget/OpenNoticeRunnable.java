/*
 * Opens NoticeActivity on the given URL in a new task when run; unlike OpenNoticeSafeRunnable, an
 * exception from the start propagates out of run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.activity.NoticeActivity;

final class OpenNoticeRunnable implements Runnable {
    private String url;
    private BuoyJsObject owner;

    OpenNoticeRunnable(BuoyJsObject owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        Intent intent = new Intent(this.owner.mContext, NoticeActivity.class);
        // Needed to start an activity from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", this.url);
        this.owner.mContext.startActivity(intent);
    }
}
