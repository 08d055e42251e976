/*
 * A Runnable whose run does nothing; ProxySendRunnable extends it to replace run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

class EmptyRunnable implements Runnable {
    EmptyRunnable() {
    }

    public void run() {
    }
}
