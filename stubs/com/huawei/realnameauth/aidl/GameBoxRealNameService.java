// Stand-in for the game center app's real-name service, which the SDK binds with the action
// "com.huawei.appmarket.REAL_NAME_AUTH_SERVICE" in package "com.huawei.gamebox". The real-name
// state of the device's account is the run's input: setResults sets what check and update answer
// (AuthListener's codes); while one is null that request gets no answer, as when the user leaves
// the game center's screen open. A run hands it to Robolectric:
//   Intent i = new Intent("com.huawei.appmarket.REAL_NAME_AUTH_SERVICE").setPackage("com.huawei.gamebox");
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(i,
//       new ComponentName("com.huawei.gamebox", GameBoxRealNameService.class.getName()),
//       Robolectric.setupService(GameBoxRealNameService.class).onBind(i));
package com.huawei.realnameauth.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class GameBoxRealNameService extends Service {
    private static final String TAG = "GameBoxRealNameService";

    private static volatile Integer checkResult;

    private static volatile Integer updateResult;

    public static void setResults(Integer check, Integer update) {
        checkResult = check;
        updateResult = update;
    }

    private final IBinder binder = new RealNameAuthServiceStub() {
        @Override
        public void checkAccount(RealNameCallback callback) throws RemoteException {
            Integer result = checkResult;
            Log.d(TAG, "checkAccount -> " + result);
            if (result != null) {
                callback.onCheckAccount(result);
            }
        }

        @Override
        public void updateAccount(RealNameCallback callback) throws RemoteException {
            Integer result = updateResult;
            Log.d(TAG, "updateAccount -> " + result);
            if (result != null) {
                callback.onUpdateAccount(result);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
