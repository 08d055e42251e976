/*
 * Calls send on the given ExtPublicProxy when run, logging any exception instead of letting it
 * escape; it extends EmptyRunnable only to replace that class's empty run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import com.huawei.gamebox.buoy.sdk.service.ExtPublicProxy;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class ProxySendRunnable extends EmptyRunnable {
    private ExtPublicProxy proxy;

    ProxySendRunnable(ExtPublicProxy proxy) {
        this.proxy = proxy;
    }

    public final void run() {
        try {
            this.proxy.send();
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "call gamebox has exception: " + e.toString());
        }
    }
}
