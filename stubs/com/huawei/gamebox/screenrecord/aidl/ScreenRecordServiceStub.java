// Stand-in for the game center app's screen-record AIDL: in-process Binder base of the record
// service; asInterface gives the local interface of a binder from the same process.
package com.huawei.gamebox.screenrecord.aidl;

import android.os.Binder;
import android.os.IBinder;

public abstract class ScreenRecordServiceStub extends Binder implements ScreenRecordService {
    public ScreenRecordServiceStub() {
        attachInterface(this, ScreenRecordService.class.getName());
    }

    public static ScreenRecordService asInterface(IBinder binder) {
        // A binder from another process gives null here; AIDL-generated asInterface wraps it in a
        // proxy.
        return binder == null ? null
                : (ScreenRecordService) binder.queryLocalInterface(ScreenRecordService.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
