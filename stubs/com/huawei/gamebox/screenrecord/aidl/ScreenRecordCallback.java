// Stand-in for the game center app's screen-record AIDL: the callback the SDK registers with the
// record service.
package com.huawei.gamebox.screenrecord.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ScreenRecordCallback extends IInterface {
    void onInitResult(int resultCode, String msg) throws RemoteException;

    void onMediaProjection() throws RemoteException;
}
