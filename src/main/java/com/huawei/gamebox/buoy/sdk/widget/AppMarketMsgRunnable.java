/*
 * Does the same launch as AppMarketExtRunnable: the public ext action goes to the same fixed
 * package with the open string, plus a msg extra. Start failures are caught and logged instead of
 * escaping run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class AppMarketMsgRunnable implements Runnable {
    private String msg;
    private String openStr;
    private BuoyJsObject owner;

    AppMarketMsgRunnable(BuoyJsObject owner, String openStr, String msg) {
        this.owner = owner;
        this.openStr = openStr;
        this.msg = msg;
    }

    public final void run() {
        try {
            Intent appMarketExt = new Intent("com.huawei.appmarket.ext.public");
            appMarketExt.setPackage("com.huawei.appmarket");
            appMarketExt.putExtra("thirdId", "YOUR_THIRD_ID");
            appMarketExt.putExtra("openStr", this.openStr);
            // The msg extra is the only addition over AppMarketExtRunnable, which also logs the
            // open string.
            appMarketExt.putExtra("msg", this.msg);
            appMarketExt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.mContext.startActivity(appMarketExt);
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "call gamebox has exception: " + e.toString());
        }
    }
}
