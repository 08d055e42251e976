package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

/***
 * 顶部浮层背景模糊完成后的通知回调
 *
 */
public class TopNoticeCallback {

    /**
     * 背景模糊设置完成后调用
     *
     * @param activity
     * @param contentLayout
     */
    public void onBlurFinished(Activity activity, View contentLayout) {
    }
}
