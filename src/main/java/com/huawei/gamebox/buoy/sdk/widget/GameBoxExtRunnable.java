/*
 * Sends the same public ext action as AppMarketMsgRunnable, with open string and msg extras, but
 * pins it to a different package. Start failures are caught and logged instead of escaping run.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class GameBoxExtRunnable implements Runnable {
    private String msg;
    private String openStr;
    private BuoyJsObject owner;

    GameBoxExtRunnable(BuoyJsObject owner, String openStr, String msg) {
        this.owner = owner;
        this.openStr = openStr;
        this.msg = msg;
    }

    public final void run() {
        try {
            Intent gameboxExt = new Intent("com.huawei.appmarket.ext.public");
            // This package is the only difference from AppMarketMsgRunnable; if it is not
            // installed, startActivity throws into the catch below.
            gameboxExt.setPackage("com.huawei.gamebox");
            gameboxExt.putExtra("thirdId", "YOUR_THIRD_ID");
            gameboxExt.putExtra("openStr", this.openStr);
            gameboxExt.putExtra("msg", this.msg);
            gameboxExt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.mContext.startActivity(gameboxExt);
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "call gamebox has exception: " + e.toString());
        }
    }
}
