/*
 * Relays the remote real-name service's results to whatever AuthListener the RealNameAuthManager
 * holds when each result arrives, logging the result first.
 */
package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import android.os.RemoteException;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.realnameauth.aidl.RealNameCallbackStub;

final class AccountCheckCallback extends RealNameCallbackStub {
    private RealNameAuthManager manager;
    
    AccountCheckCallback(RealNameAuthManager realNameAuthManager) {
        super();
        this.manager = realNameAuthManager;
    }

    @Override
    public final void onCheckAccount(int result) throws RemoteException {
        DebugConfig.i(RealNameAuthManager.LOG_TAG, "onCheckAccount:" + result);
        // The listener is read on every callback rather than captured at construction, so a later
        // setListener redirects results; with no listener set, the result is only logged.
        if (this.manager.listener != null) {
            this.manager.listener.onCheckResult(result);
        }
    }

    @Override
    public final void onUpdateAccount(int result) throws RemoteException {
        DebugConfig.i(RealNameAuthManager.LOG_TAG, "onUpdateAccount:" + result);
        if (this.manager.listener != null) {
            this.manager.listener.onUpdateResult(result);
        }
    }
}
