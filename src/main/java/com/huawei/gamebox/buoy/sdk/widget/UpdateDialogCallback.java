/*
 * Single-action callback that UpdateDialog's button listeners run after dismissing the dialog.
 */
package com.huawei.gamebox.buoy.sdk.widget;

public interface UpdateDialogCallback {
    void onAction();
}
