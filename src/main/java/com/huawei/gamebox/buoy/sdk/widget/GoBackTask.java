package com.huawei.gamebox.buoy.sdk.widget;

import android.view.KeyEvent;

import com.huawei.gamebox.buoy.sdk.activity.WebPageActivity;

/**
 * Runs the page's goBack on the UI thread as a back key on the SDK's page screen, which steps
 * back through the page history or closes the screen.
 */
final class GoBackTask implements Runnable {
    /**
     * Its mContext decides whether the task does anything.
     */
    private BuoyJsObject owner;

    GoBackTask(BuoyJsObject owner) {
        this.owner = owner;
    }

    /**
     * Only a down event is sent. WebPageActivity's onKeyDown alone chooses between going back and
     * finishing.
     */
    public final void run() {
        // Other contexts, such as the game's Activity under the notice dialog, are left alone.
        if (this.owner.mContext instanceof WebPageActivity) {
            ((WebPageActivity) this.owner.mContext).onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
