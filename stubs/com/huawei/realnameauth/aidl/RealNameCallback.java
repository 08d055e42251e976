// Stand-in for the game center app's real-name AIDL: the callback that receives check and update
// results (AuthListener's codes).
package com.huawei.realnameauth.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface RealNameCallback extends IInterface {
    void onCheckAccount(int result) throws RemoteException;

    void onUpdateAccount(int result) throws RemoteException;
}
