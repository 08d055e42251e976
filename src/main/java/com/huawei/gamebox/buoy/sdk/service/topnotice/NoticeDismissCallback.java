/*
 * When a scroll ends, hides the top notice for the activity and view captured at construction,
 * passing false as the flag.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

final class NoticeDismissCallback extends BaseActionCallback {
    private Activity activity;

    private View view;

    NoticeDismissCallback(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
    @Override
    public void onScrollEnd() {
        TopNoticeManager.getInstance().hideTopNotice(activity, view, false);
    }
}
