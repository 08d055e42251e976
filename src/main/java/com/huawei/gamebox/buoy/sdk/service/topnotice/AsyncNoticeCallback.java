/*
 * After the blur finishes, asks the shared TopNoticeManager to show the top notice, passing true
 * as its flag.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

final class AsyncNoticeCallback extends TopNoticeCallback {
    @Override
    public void onBlurFinished(Activity activity, View contentView) {
        TopNoticeManager.getInstance().showTopNotice(activity, contentView, true);
    }
}
