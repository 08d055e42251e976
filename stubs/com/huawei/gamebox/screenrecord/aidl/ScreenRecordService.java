// Stand-in for the game center app's screen-record AIDL: the record service's interface, with the
// members the SDK's RecordServiceManager calls (getElapsedTime is its resume call on terminate,
// getSettingName its error text lookup; 0 means success).
package com.huawei.gamebox.screenrecord.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ScreenRecordService extends IInterface {
    void setRecordCallback(boolean isOnline, ScreenRecordCallback callback) throws RemoteException;

    int startRecording(int definition, String gameName) throws RemoteException;

    int stopRecording() throws RemoteException;

    int getElapsedTime() throws RemoteException;

    String getSettingName(int errorCode) throws RemoteException;
}
