/*
 * Receives calls from the remote recording service and passes them to the RecordServiceManager
 * that created it, keeping the manager's initialized flag in step with the service's init result.
 */
package com.huawei.gamebox.buoy.sdk.service.screenvideo;

import android.os.RemoteException;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.screenrecord.aidl.ScreenRecordCallbackStub;

/**
 * AIDL callback
 *
 */
final class ScreenVideoCallback extends ScreenRecordCallbackStub {
    private RecordServiceManager owner;

    ScreenVideoCallback(RecordServiceManager inst) {
        super();
        this.owner = inst;
    }

    @Override
    public final void onInitResult(int resultCode, String msg)
            throws RemoteException {
        DebugConfig.d(RecordServiceManager.tag,
                "the result of init the service:" + resultCode);
        // Reset first, so only result 0 leaves the manager initialized and any later nonzero
        // result turns it off.
        owner.initialized = false;
        if (resultCode == 0) {
            owner.initialized = true;
        }
        owner.notifyListener(resultCode, msg);

    }

    @Override
    public final void onMediaProjection() throws RemoteException {
        DebugConfig.d(RecordServiceManager.tag, "enter onMediaProjection");
        if (owner.listener != null) {
            owner.listener.onMediaProjection();
        }

    }
}
