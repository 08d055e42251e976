/*
 * Handles the refresh message (what 1000) by toggling a FloatWindowSVidView's status icon. It
 * holds the view only weakly, so a pending message does not keep the view alive; other messages
 * and a collected view are ignored.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {
    private WeakReference<FloatWindowSVidView> viewRef;

    RefreshHandler(FloatWindowSVidView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public final void handleMessage(Message msg) {
        FloatWindowSVidView view;
        if (1000 == msg.what && (view = this.viewRef.get()) != null) {
            FloatWindowSVidView.toggleStatusIcon(view);
        }
    }
}
