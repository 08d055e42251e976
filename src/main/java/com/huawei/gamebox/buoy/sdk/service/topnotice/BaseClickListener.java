/*
 * Empty click listener whose onClick subclasses override to supply the click behaviour.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.view.View;

class BaseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
