// Stand-in for the game center app's screen-record service, which the SDK binds with the action
// "com.huawei.appmarket.SCREEN_RECORD_SERVICE" in package "com.huawei.gamebox". It keeps one
// recording's state (definition, game, start time) and captures nothing. A run hands it to
// Robolectric:
//   Intent i = new Intent("com.huawei.appmarket.SCREEN_RECORD_SERVICE").setPackage("com.huawei.gamebox");
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(i,
//       new ComponentName("com.huawei.gamebox", GameBoxRecordService.class.getName()),
//       Robolectric.setupService(GameBoxRecordService.class).onBind(i));
package com.huawei.gamebox.screenrecord.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

public class GameBoxRecordService extends Service {
    private static final String TAG = "GameBoxRecordService";

    public static final int ERROR_BUSY = 1;

    public static final int ERROR_NOT_RECORDING = 2;

    /** Start of the running recording, -1 when none runs. */
    private long startTime = -1;

    private final IBinder binder = new ScreenRecordServiceStub() {
        /** The service is ready unless a recording already runs. */
        @Override
        public void setRecordCallback(boolean isOnline, ScreenRecordCallback callback) throws RemoteException {
            int code = startTime < 0 ? 0 : ERROR_BUSY;
            callback.onInitResult(code, getSettingName(code));
        }

        @Override
        public int startRecording(int definition, String gameName) {
            if (startTime >= 0) {
                return ERROR_BUSY;
            }
            startTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "recording " + gameName + " at definition " + definition);
            return 0;
        }

        /** Ends the running recording. */
        @Override
        public int stopRecording() {
            if (startTime < 0) {
                return ERROR_NOT_RECORDING;
            }
            Log.d(TAG, "recorded " + getElapsedTime() + " s");
            startTime = -1;
            return 0;
        }

        /** Seconds recorded so far, 0 when no recording runs. */
        @Override
        public int getElapsedTime() {
            return startTime < 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        }

        @Override
        public String getSettingName(int errorCode) {
            switch (errorCode) {
                case ERROR_BUSY:
                    return "A screen recording is already running";
                case ERROR_NOT_RECORDING:
                    return "No screen recording is running";
                default:
                    return null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
