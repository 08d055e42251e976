package com.huawei.gamebox.buoy.sdk.widget;

/**
 * No-argument action run after UpdateDialog has dismissed itself.
 */
public interface DialogCallback2 {
    void onAction();
}
