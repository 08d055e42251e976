/*
 * Tracks the bind to the remote recording service for RecordServiceManager, setting or clearing
 * its proxy and flags as Android connects or drops the service.
 */
package com.huawei.gamebox.buoy.sdk.service.screenvideo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.screenrecord.aidl.ScreenRecordServiceStub;

/**
 * screen recording and service connections
 *
 */
final class ScreenVideoConnection implements ServiceConnection {
    private RecordServiceManager owner;

    ScreenVideoConnection(RecordServiceManager inst) {
        this.owner = inst;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        DebugConfig.d(RecordServiceManager.tag, "ScreenVideoService.onServiceDisconnected()...");
        // After a drop everything returns to unbound, uninitialized and Stoped, so recording calls
        // fail until the service connects and reports init success again.
        owner.remoteService = null;
        owner.bound = false;
        owner.initialized = false;
        owner.state = RecordMode.Stoped;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        DebugConfig.d(RecordServiceManager.tag, "ScreenVideoService.onServiceConnected()...");
        owner.remoteService = ScreenRecordServiceStub.asInterface(service);
        // asInterface gives null for a null binder; only a usable proxy marks the bind and
        // registers the callback.
        if (owner.remoteService == null) {
            owner.bound = false;
        } else {
            owner.bound = true;
            owner.registerCallback();
        }
    }
}
