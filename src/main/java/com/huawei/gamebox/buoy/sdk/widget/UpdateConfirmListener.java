/*
 * Update-button handler for UpdateDialog: it dismisses the dialog through its self-reference, then
 * runs the update callback, which must be non-null.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

final class UpdateConfirmListener implements View.OnClickListener {
    private UpdateDialog dialog;

    UpdateConfirmListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dialog.dismiss();
        this.dialog.updateCallback.onAction();
    }
}
