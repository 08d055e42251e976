package com.huawei.gamebox.buoy.sdk.widget;

/**
 * 对话框回调
 */
public interface DialogCallback
{
}
