/*
 * Click handler for a BaseDialog's positive button: it dismisses the dialog first, then tells the
 * dialog's listener, if one is set, passing the clicked view.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    private BaseDialog dialog;

    PositiveClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        if (null != this.dialog.dialogListener) {
            this.dialog.dialogListener.onPositiveClick(view);
        }
    }
}
