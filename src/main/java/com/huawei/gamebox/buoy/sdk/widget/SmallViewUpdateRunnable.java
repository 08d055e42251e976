/*
 * When run, cancels both the pending hide callback and the pending show callback of a
 * FloatWindowSmallView, hide first.
 */
package com.huawei.gamebox.buoy.sdk.widget;

final class SmallViewUpdateRunnable implements Runnable {
    private FloatWindowSmallView view;

    SmallViewUpdateRunnable(FloatWindowSmallView view) {
        this.view = view;
    }

    public final void run() {
        this.view.cancelHideCallback();
        this.view.cancelShowCallback();
    }
}
