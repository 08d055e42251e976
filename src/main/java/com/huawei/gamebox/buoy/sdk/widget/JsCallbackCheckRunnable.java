package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Runs on a posted thread, but only tests whether a JS callback exists.
 */
final class JsCallbackCheckRunnable implements Runnable {
    private BuoyJsObject owner;

    JsCallbackCheckRunnable(BuoyJsObject owner) {
        this.owner = owner;
    }

    public final void run() {
        if (null != this.owner.mJsCallBack) {
            // the callback is only checked; nothing is dispatched to it
        }
    }
}
