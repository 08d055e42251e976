/*
 * Helpers for the top notice strip: a fixed 60 dp height converted to pixels, and a hook that
 * blurs a view's background on its next pre-draw.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public final class TopNoticeHelper {

    private static TopNoticeHelper instance;

    public static synchronized TopNoticeHelper getInstance() {
        if (instance == null) {
            instance = new TopNoticeHelper();
        }
        return instance;
    }

    /**
     * 获取顶部浮层的高度
     *
     * @param context 上下文
     *
     * @return int 高度
     */
    public static int getTopNoticeHeight(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 60dp 转换为像素
        return (int) (60 * scale + 0.5f);
    }

    public static void applyBlur(final Bitmap bitmap, final View view, final Activity activity, final View contentView,
                                 final TopNoticeCallback callback) {
        // The blur waits for pre-draw so the view has been measured before its size is used.
        view.getViewTreeObserver().addOnPreDrawListener(new BlurOnPreDrawListener(view, bitmap, activity, callback, contentView));
    }
}
