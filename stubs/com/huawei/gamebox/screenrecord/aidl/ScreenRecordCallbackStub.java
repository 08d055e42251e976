// Stand-in for the game center app's screen-record AIDL: in-process Binder base of the SDK's callback.
package com.huawei.gamebox.screenrecord.aidl;

import android.os.Binder;
import android.os.IBinder;

public abstract class ScreenRecordCallbackStub extends Binder implements ScreenRecordCallback {
    public ScreenRecordCallbackStub() {
        attachInterface(this, ScreenRecordCallback.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
