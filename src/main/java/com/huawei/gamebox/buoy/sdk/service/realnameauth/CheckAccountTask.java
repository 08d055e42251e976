package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.service.SharedInfo;

/**
 * Delayed task behind RealNameChecker.checkAccount; startTime is the moment the caller asked, not
 * when the task runs.
 */
final class CheckAccountTask implements Runnable {
    private Activity activity;
    private AuthListener listener;
    private RealNameChecker owner;
    private SharedInfo sharedInfo;
    private long startTime;

    CheckAccountTask(RealNameChecker owner, Activity activity, AuthListener listener, SharedInfo sharedInfo, long startTime) {
        this.owner = owner;
        this.activity = activity;
        this.listener = listener;
        this.sharedInfo = sharedInfo;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        //1.获得manager
        RealNameAuthManager manager = RealNameAuthManager.getInstance();
        //2.初始化
        manager.init(this.activity);
        //3.查询实名信息，设置监听器
        if (listener != null) {
            manager.setListener(listener);
            // A caller's listener gets AUTH_RESULT_UNKNOWN when the request cannot be sent; one
            // waiting for the bind is answered when it is sent on connect.
            if (manager.checkAccount() != 0) {
                listener.onCheckResult(AuthListener.AUTH_RESULT_UNKNOWN);
            }
            return;
        }
        //3.实名检测
        manager.setListener(RealNameChecker.defaultListener);
        manager.checkAccount();
        // 记录本次检测时间
        this.sharedInfo.setLastCheckRealnameTime(this.startTime);
    }
}
