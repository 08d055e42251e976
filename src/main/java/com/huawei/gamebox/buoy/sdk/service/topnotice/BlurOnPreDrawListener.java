/*
 * One-shot pre-draw hook that gives a view a blurred background cut from a screenshot strip and
 * then notifies the callback. It draws the bitmap at half scale into a bitmap half the view's
 * measured size, blurs it with FastBlur at radius 10, and sets the result as the background.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

final class BlurOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private Activity activity;
    private Bitmap bitmap;
    private TopNoticeCallback callback;
    private View contentView;
    private View view;


    BlurOnPreDrawListener(View view, Bitmap bitmap, Activity activity, TopNoticeCallback callback, View contentView) {
        this.view = view;
        this.bitmap = bitmap;
        this.activity = activity;
        this.callback = callback;
        this.contentView = contentView;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so the work runs on the first pre-draw only, since setting the background
        // causes another draw pass.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.buildDrawingCache();
        final float scaleFactor = 2.0f;
        Bitmap scaledBitmap = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // Example: for a 1080 by 180 view at top 40, the target is 540 by 90 and the canvas shifts
        // up 20 pixels before it is scaled.
        canvas.translate(-view.getLeft() / 2.0f, -view.getTop() / 2.0f);
        float scale = 1.0f / scaleFactor;
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        // Smooths the downscale.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        Bitmap blurredBitmap = new FastBlur().doBlur(scaledBitmap, 10, true);
        view.setBackground(new BitmapDrawable(activity.getResources(), blurredBitmap));
        if (callback != null) {
            callback.onBlurFinished(activity, contentView);
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
