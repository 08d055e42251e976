/*
 * No-op DialogClickListener, so subclasses such as GameBoxUpdateListener override only the clicks
 * they handle.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.view.View;

import com.huawei.gamebox.buoy.sdk.widget.DialogClickListener;

class ClickListenerAdapter implements DialogClickListener {
    public void onPositiveClick(View v) {
    }

    public void onNegativeClick(View v) {
    }
}
