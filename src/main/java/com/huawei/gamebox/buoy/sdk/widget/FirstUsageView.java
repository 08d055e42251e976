/*
 * Shows a first-use hint overlay: it inflates a layout holding a small icon and a hint image,
 * places both from the given offsets, and on touch release replaces itself with the normal float
 * window through FloatWindowManager. The icon sits at relativeX and relativeY and the hint image
 * 32dp above it, or both are centred vertically when relativeY is negative. The orientation seen
 * at construction is kept so that a later rotation can rescale the two vertical margins in
 * proportion.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;

public final class FirstUsageView extends RelativeLayout {
    private Context context;
    private int orientation;
    private ImageView smallIconView;
    private ImageView firstUsageView;

    public FirstUsageView(Context ctx, int relativeX, int relativeY) {
        super(ctx);
        this.context = ctx;
        LayoutInflater.from(ctx).inflate(SdkUtils.getLayoutId(ctx, "buoy_window_first_usage"), this);
        this.smallIconView = (ImageView) findViewById(SdkUtils.getViewId(ctx, "first_usage_small_icon"));
        this.firstUsageView = (ImageView) findViewById(SdkUtils.getViewId(ctx, "first_usage"));
        RelativeLayout.LayoutParams smallIconLP = (RelativeLayout.LayoutParams) this.smallIconView.getLayoutParams();
        smallIconLP.leftMargin = relativeX;
        // A negative relativeY means the position is unknown, so the icon is centred vertically.
        if (relativeY < 0) {
            smallIconLP.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            smallIconLP.topMargin = relativeY;
        }
        this.smallIconView.setLayoutParams(smallIconLP);
        RelativeLayout.LayoutParams usageLP = (RelativeLayout.LayoutParams) this.firstUsageView.getLayoutParams();
        if (relativeY < 0) {
            usageLP.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // Raises the hint image 32dp above the icon; if 32dp is 96px, a relativeY of 300 gives
            // a top margin of 204.
            usageLP.topMargin = relativeY - WindowUtil.dpToPx(ctx, 32.0f);
        }
        this.firstUsageView.setLayoutParams(usageLP);
        // Kept so that onConfigurationChanged acts only on a real change of orientation.
        this.orientation = ctx.getResources().getConfiguration().orientation;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        // With no context the touch is still consumed, but nothing else happens.
        if (getContext() == null) {
            return true;
        }
        // The record is cleared on every event of the gesture, down and move included, not only on
        // release.
        if (this.context != null) {
            SharedInfo.getInstance(this.context).clearFirstUseRecord();
        }
        // On release the hint is removed and the normal float window is shown.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            FloatWindowManager.getInstance().removeFirstUsageWindow(this.context);
            FloatWindowManager.getInstance().showFloatWindow(this.context);
        }
        // Returning true keeps the whole gesture in this view, so the later ACTION_UP reaches it.
        return true;
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Acts only when the orientation really changes; the new value is stored before the early
        // return below.
        if (this.orientation != config.orientation) {
            this.orientation = config.orientation;
            if (this.context == null || this.smallIconView == null || this.firstUsageView == null) {
                return;
            }
            RelativeLayout.LayoutParams smallIconLp = (RelativeLayout.LayoutParams) this.smallIconView.getLayoutParams();
            // Rescales the icon's top margin by height over width; e.g. with width 1920 and height
            // 1080 after the turn, a margin of 960 becomes 960 / 1920 * 1080 = 540.
            smallIconLp.topMargin = (int) ((((float) smallIconLp.topMargin) / ((float) WindowUtil.getScreenWidth(this.context))) * ((float) WindowUtil.getScreenHeight(this.context)));
            this.smallIconView.setLayoutParams(smallIconLp);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.firstUsageView.getLayoutParams();
            // The hint image keeps its 32dp offset above the rescaled icon.
            lp.topMargin = smallIconLp.topMargin - WindowUtil.dpToPx(this.context, 32.0f);
            this.firstUsageView.setLayoutParams(lp);
        }
    }
}
