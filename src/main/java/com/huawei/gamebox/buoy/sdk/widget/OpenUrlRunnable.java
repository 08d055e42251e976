/*
 * Hands the stored URL and the owner's context to AppUtils.shareText when run; exceptions are not
 * caught here.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import com.huawei.gamebox.buoy.sdk.core.util.AppUtils;

final class OpenUrlRunnable implements Runnable {
    private String url;
    private BuoyJsObject owner;

    OpenUrlRunnable(BuoyJsObject owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        AppUtils.shareText(this.url, this.owner.mContext);
    }
}
