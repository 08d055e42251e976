/*
 * After the blur finishes, asks the shared TopNoticeManager to show the top notice with its flag
 * set to false.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;

final class NoticeTitleCallback extends TopNoticeCallback {
    @Override
    public void onBlurFinished(Activity activity, View contentView) {
        TopNoticeManager.getInstance().showTopNotice(activity, contentView, false);
    }
}
