/*
 * Drives BaseDialogActivity's cancel countdown, one tick per message 111, with each tick sent a
 * second apart.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.huawei.gamebox.buoy.sdk.widget.ButtonType;

final class TimerHandler extends Handler {

    private BaseDialogActivity activity;

    TimerHandler(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 111) {
            // Ticks that arrive after the activity starts finishing are dropped without
            // rescheduling.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Example: timeOut 1 becomes 0 and the label shows (0). On the next tick it becomes
            // -1, so the cancel button is clicked and no further tick is sent.
            activity.timeOut--;
            if (activity.timeOut >= 0L) {
                activity.dialog.setButtonText(
                        ButtonType.CANCEL, activity.cancelText + "(" + activity.timeOut + ")");
                sendEmptyMessageDelayed(111, 1000L);
            } else if (activity.dialog.cancelButton != null) {
                activity.dialog.cancelButton.performClick();
            }
        }
    }
}
