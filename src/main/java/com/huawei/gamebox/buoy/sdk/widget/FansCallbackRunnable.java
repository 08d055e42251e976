package com.huawei.gamebox.buoy.sdk.widget;

/**
 * Holds a message but only tests whether a JS callback exists.
 */
final class FansCallbackRunnable implements Runnable {
    private String message;
    private FansJsObject owner;

    FansCallbackRunnable(FansJsObject owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public final void run() {
        if (null != this.owner.mJsCallBack) {
            // the callback is only checked; the message is not dispatched to it
        }
    }
}
