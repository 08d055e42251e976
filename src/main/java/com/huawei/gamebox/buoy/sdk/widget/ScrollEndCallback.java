package com.huawei.gamebox.buoy.sdk.widget;

/**
 * scroll end call back
 * 
 */
public interface ScrollEndCallback
{
    /**
     * on scroll end
     * 
     */
    void onScrollEnd();
}
