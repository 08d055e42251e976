// Stand-in for the game center app's real-name AIDL: the real-name service's interface.
package com.huawei.realnameauth.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface RealNameAuthService extends IInterface {
    void checkAccount(RealNameCallback callback) throws RemoteException;

    void updateAccount(RealNameCallback callback) throws RemoteException;
}
