/*
 * Keeps RealNameAuthManager's binding state in step with the remote real-name service and replays
 * requests made before the bind finished. On connect it stores the interface, sets bound and
 * initialized, then sends any check or update whose flag is still set; on disconnect it clears all
 * three.
 */
package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.realnameauth.aidl.RealNameAuthServiceStub;

final class AuthServiceConnection implements ServiceConnection {
    private RealNameAuthManager manager;

    AuthServiceConnection(RealNameAuthManager realNameAuthManager) {
        this.manager = realNameAuthManager;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        DebugConfig.d(RealNameAuthManager.LOG_TAG, "RealNameAuthService.onServiceDisconnected()...");
        this.manager.remoteService = null;
        this.manager.bound = false;
        this.manager.initialized = false;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DebugConfig.d(RealNameAuthManager.LOG_TAG, "RealNameAuthService.onServiceConnected()...");
        this.manager.remoteService = RealNameAuthServiceStub.asInterface(iBinder);
        // A null interface counts as a failed bind, so both flags are cleared and no pending
        // request is replayed.
        if (this.manager.remoteService == null) {
            this.manager.bound = false;
            this.manager.initialized = false;
            return;
        }
        this.manager.bound = true;
        this.manager.initialized = true;
        DebugConfig.d(RealNameAuthManager.LOG_TAG, "RealNameAuthService.onServiceConnected() needCheck:" + this.manager.needCheck + ", needUpdate:" + this.manager.needUpdate);
        // With initialized now true, checkAccount and updateAccount clear their flags before
        // sending, so each pending request is replayed once.
        if (this.manager.needCheck) {
            RealNameAuthManager.instance.checkAccount();
        }
        if (this.manager.needUpdate) {
            RealNameAuthManager.instance.updateAccount();
        }
    }
}
