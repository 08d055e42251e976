// Stand-in for the game center app's real-name AIDL: in-process Binder base of the real-name
// service; asInterface gives the local interface of a binder from the same process.
package com.huawei.realnameauth.aidl;

import android.os.Binder;
import android.os.IBinder;

public abstract class RealNameAuthServiceStub extends Binder implements RealNameAuthService {
    public RealNameAuthServiceStub() {
        attachInterface(this, RealNameAuthService.class.getName());
    }

    /**
     * A binder from another process gives null here, unlike a generated AIDL stub, which wraps it
     * in a proxy.
     */
    public static RealNameAuthService asInterface(IBinder binder) {
        return binder == null ? null
                : (RealNameAuthService) binder.queryLocalInterface(RealNameAuthService.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
