/*
 * Runs through the posted Handler to initialize RealNameAuthManager with the activity and request
 * an account update, sending the result to the caller's listener or to RealNameChecker's default
 * listener.
 */
package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import android.app.Activity;

final class UpdateAccountTask implements Runnable {
    private AuthListener listener;
    private RealNameChecker owner;
    private Activity activity;

    UpdateAccountTask(RealNameChecker pRealNameChecker, Activity pActivity, AuthListener pListener) {
        this.owner = pRealNameChecker;
        this.activity = pActivity;
        this.listener = pListener;
    }

    @Override
    public final void run() {
        //1.获得manager
        RealNameAuthManager manager = RealNameAuthManager.getInstance();
        //2.初始化
        manager.init(this.activity);
        //3.查询实名信息，设置监听器
        if (listener == null) {
            manager.setListener(RealNameChecker.defaultListener);
            manager.updateAccount();
            return;
        }
        // The listener is set before the call, so a result from the replay on connect also reaches
        // it.
        manager.setListener(listener);
        // A caller's listener gets AUTH_RESULT_UNKNOWN when the request could not be sent; the
        // default listener gets nothing.
        if (manager.updateAccount() != 0) {
            listener.onUpdateResult(AuthListener.AUTH_RESULT_UNKNOWN);
        }
    }
}
