package com.huawei.gamebox.buoy.sdk.widget;

/**
 * confirm callback
 * 
 */
public interface ConfirmCallback
{
    /**
     * on confirm
     */
    void onConfirm();
}
