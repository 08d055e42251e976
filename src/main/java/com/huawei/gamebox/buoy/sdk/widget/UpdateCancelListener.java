/*
 * Cancel-button handler for UpdateDialog: it dismisses the dialog through its self-reference, then
 * runs the cancel callback, which must be non-null.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
    private UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dialog.dismiss();
        this.dialog.cancelCallback.onAction();
    }
}
