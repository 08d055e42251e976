/*
 * Entry point for the real-name checks and updates a game activity asks for. After the game box
 * signature check passes, each call starts the game box transfer activity and, 300 ms later, runs
 * a CheckAccountTask or UpdateAccountTask through a Handler on the calling thread, which therefore
 * needs a Looper. The task then drives RealNameAuthManager. A check without a caller listener is
 * throttled by the hour interval stored in SharedInfo.
 */
package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateUtils;

import com.huawei.gamebox.buoy.sdk.manager.GameBoxManager;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class RealNameChecker {

    static final String LOG_TAG = RealNameChecker.class.getSimpleName();

    private static RealNameChecker instance;

    public static synchronized RealNameChecker getInstance() {
        if (instance == null) {
            instance = new RealNameChecker();
        }
        return instance;
    }

    /**
     * Receives the results whenever the caller passes no listener.
     */
    static AuthListener defaultListener = new DefaultAuthListener();

    public final void checkAccount(Activity activity, AuthListener listener) {
        //判断Buoy应用是否具备资格
        if (!isSupported(activity)) {
            return;
        }
        SharedInfo sharedInfo = SharedInfo.getInstance(activity);
        long now = System.currentTimeMillis();
        boolean check = true;
        //如果没有设置回调，则需要判断是否符合检测时间
        if (listener == null) {
            int gameInterval = sharedInfo.getGameInterval();
            long lastCheckTime = sharedInfo.getLastCheckRealnameTime();
            DebugConfig.d(LOG_TAG, "checkAccount lastNoticeTime:" + lastCheckTime + ", now:" + now + ", gameInterval:" + gameInterval);
            //间隔为负数时不检测；如果从未检测过，则肯定需要检测；
            //否则，需要当前时间与上次检测时间间隔不小于设置的时间间隔
            if (gameInterval < 0
                || (lastCheckTime > 0 && now - lastCheckTime < gameInterval * DateUtils.HOUR_IN_MILLIS)) {
                check = false;
            }
        }
        if (check) {
            startTransferActivity(activity);
            // now is handed to the task, so the time recorded is when this check was decided, not
            // when the task runs.
            Runnable task = new CheckAccountTask(this, activity, listener, sharedInfo, now);
            new Handler().postDelayed(task, 300L);
        }
    }

    public final void updateAccount(Activity activity, AuthListener listener) {
        //判断Buoy应用是否具备资格
        if (!isSupported(activity)) {
            return;
        }
        startTransferActivity(activity);
        Runnable task = new UpdateAccountTask(this, activity, listener);
        new Handler().postDelayed(task, 300L);
    }

    private static void startTransferActivity(Activity activity) {
        try {
            Intent intent = new Intent("com.huawei.gamebox.transferactivity");
            intent.setPackage("com.huawei.gamebox");
            activity.startActivity(intent);
        } catch (Exception ex) {
            DebugConfig.e(LOG_TAG, "start transfer activity exception", ex);
        }
    }

    private static boolean isSupported(Activity pActivity) {
        //1.获得manager
        GameBoxManager manager = GameBoxManager.getInstance();
        //2.判断Buoy应用是否具备资格
        if (!manager.checkGameBoxSign(pActivity)) {
            return false;
        }
        return true;
    }
}
