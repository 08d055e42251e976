/*
 * Starts an activity for the public ext action in the package set on the intent when run, passing
 * a fixed third-party id and the given open string; any failure to start it is caught and logged.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class AppMarketExtRunnable implements Runnable {
    private String openStr;
    private BuoyJsObject owner;

    AppMarketExtRunnable(BuoyJsObject owner, String openStr) {
        this.owner = owner;
        this.openStr = openStr;
    }

    public final void run() {
        try {
            Intent appMarketExt = new Intent("com.huawei.appmarket.ext.public");
            // setPackage limits resolution to this one package, so if it is not installed
            // startActivity throws into the catch below.
            appMarketExt.setPackage("com.huawei.appmarket");
            appMarketExt.putExtra("thirdId", "YOUR_THIRD_ID");
            DebugConfig.d("BuoyJsObject", this.openStr);
            appMarketExt.putExtra("openStr", this.openStr);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // activity.
            appMarketExt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.mContext.startActivity(appMarketExt);
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "call gamebox has exception: " + e.toString());
        }
    }
}
