/*
 * When the dialog is dismissed, stops the countdown by setting timeOut to -1 and dropping all
 * pending handler messages, then finishes the activity.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    private BaseDialogActivity activity;

    DismissListener(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.timeOut = -1L;
        activity.handler.removeCallbacksAndMessages(null);
        activity.finish();
    }
}
