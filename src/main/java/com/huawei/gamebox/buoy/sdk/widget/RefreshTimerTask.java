/*
 * On each timer tick, sends a what-1000 message to the view's blinker handler, so the icon toggle
 * runs on that handler's thread rather than the timer thread.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    private FloatWindowSVidView view;

    RefreshTimerTask(FloatWindowSVidView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 1000;
        this.view.blinker.sendMessage(message);
    }
}
