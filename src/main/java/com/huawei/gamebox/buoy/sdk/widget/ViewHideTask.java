/*
 * Runnable that, when run, calls hideToHalf(true) on the small float view it was built with.
 */
package com.huawei.gamebox.buoy.sdk.widget;

final class ViewHideTask implements Runnable {
    private FloatWindowSmallView view;

    ViewHideTask(FloatWindowSmallView view) {
        this.view = view;
    }

    public final void run() {
        this.view.hideToHalf(true);
    }
}
