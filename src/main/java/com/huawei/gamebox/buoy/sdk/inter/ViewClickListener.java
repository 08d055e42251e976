/*
 * Callback interface through which a clicked View is handed to a listener.
 */
package com.huawei.gamebox.buoy.sdk.inter;

import android.view.View;

public interface ViewClickListener {
    /**
     * View点击事件的回调
     * 
     * @param view
     *            被点击的View
     */
    void onViewClick(View view);
}
