// Stand-in for the game center app's real-name AIDL: in-process Binder base of the SDK's callback.
package com.huawei.realnameauth.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * No onTransact, unlike a generated AIDL stub, so only direct in-process calls reach it.
 */
public abstract class RealNameCallbackStub extends Binder implements RealNameCallback {
    public RealNameCallbackStub() {
        attachInterface(this, RealNameCallback.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
