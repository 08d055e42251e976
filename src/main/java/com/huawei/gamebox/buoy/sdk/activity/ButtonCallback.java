/*
 * Handles both dialog buttons for BaseDialogActivity: each click goes to the static listener, when
 * one is set, and then the activity finishes, so the listener runs before the activity closes.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.view.View;

import com.huawei.gamebox.buoy.sdk.widget.DialogClickListener;

final class ButtonCallback implements DialogClickListener {
    private BaseDialogActivity activity;

    ButtonCallback(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick(View button) {
        if (null != BaseDialogActivity.listener) {
            BaseDialogActivity.listener.onPositiveClick(button);
        }
        activity.finish();
    }

    @Override
    public final void onNegativeClick(View button) {
        if (null != BaseDialogActivity.listener) {
            BaseDialogActivity.listener.onNegativeClick(button);
        }
        activity.finish();
    }
}
