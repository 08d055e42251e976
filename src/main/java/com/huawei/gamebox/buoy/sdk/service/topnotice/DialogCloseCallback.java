/*
 * Confirm callback that does nothing when the notice dialog is confirmed.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import com.huawei.gamebox.buoy.sdk.widget.ConfirmCallback;

final class DialogCloseCallback implements ConfirmCallback {
    @Override
    public void onConfirm() {

    }
}
