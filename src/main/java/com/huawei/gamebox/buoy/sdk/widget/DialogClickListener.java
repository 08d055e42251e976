package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

/**
 * Listener for a dialog's confirm and cancel buttons; each gets the clicked view.
 */
public interface DialogClickListener {
    void onPositiveClick(View view);

    /**
     * BaseDialogActivity also calls this when its countdown runs out without a click.
     */
    void onNegativeClick(View view);
}
