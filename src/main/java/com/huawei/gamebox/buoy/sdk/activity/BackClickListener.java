/*
 * Finishes the given notice activity whenever the view it is attached to is clicked, closing the
 * notice page.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private NoticeActivity activity;

    BackClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
