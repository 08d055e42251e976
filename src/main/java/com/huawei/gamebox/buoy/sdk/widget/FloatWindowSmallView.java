/*
 * Keeps a draggable floating icon in its own WindowManager window. Touches move the window with
 * the finger; on release the icon snaps to the left or right edge and its position is saved to
 * SharedInfo, and a tap with no drag either expands a half-hidden icon or opens the big window.
 * Each press posts hideRunnable and each release posts showRunnable, both 2 s later, and each is
 * cancelled by the opposite gesture or by a drag. setWindowParams must be given the window's
 * params before the first release, because ACTION_UP uses them unchecked, and the same call picks
 * the edge icon and badge side. startScreenRecord runs checks on GameBox and the stored definition
 * before it starts recording.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.manager.GameBoxManager;
import com.huawei.gamebox.buoy.sdk.manager.ScreenRecordManager;
import com.huawei.gamebox.buoy.sdk.manager.TabInfoManager;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 小浮窗
 */
public class FloatWindowSmallView extends LinearLayout
{
    public FloatWindowSmallView(Context context)
    {
        super(context);

        // Used by updateViewPosition to move this view's window.
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(SdkUtils.getLayoutId(context, "buoy_window_small"), this);
        smallWindowLayout = findViewById(SdkUtils.getViewId(context, "small_window_layout"));

        // Screen size is read before any position math; it uses the parameter because the context
        // field is not yet set.
        initScreenSize(context);

        this.context = context;
        halfHideIcon = (ImageView)findViewById(SdkUtils.getViewId(context, "half_hide_small_icon"));
        smallIcon = (ImageView)findViewById(SdkUtils.getViewId(context, "small_icon"));
        // The view starts half-hidden, matching the initial value of halfHidden.
        halfHideIcon.setVisibility(VISIBLE);
        smallIcon.setVisibility(GONE);
        badgeTargetLeft = (ImageView)findViewById(SdkUtils.getViewId(context, "badge_target_left"));
        badgeTargetRight = (ImageView)findViewById(SdkUtils.getViewId(context, "badge_target_right"));
        this.badge = new FloatWindowBadge(context);
        badge.applyStyle(new BadgeStyle());
        // The badge is wrapped around the layout so it overlays the icon's corner.
        badge.attachToView(smallWindowLayout);
        if (TabInfoManager.getInstance().hasRedPoint()) {
            setBadgeVisible(true);
        }
        else {
            setBadgeVisible(false);
        }
        // Stored so onConfigurationChanged can tell a real rotation from other changes.
        orientation = context.getResources().getConfiguration().orientation;
        statusBarHeight = WindowUtil.getStatusBarHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events are consumed even without a context, so nothing beneath gets them.
        if (getContext() == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch point inside the view is kept so the window's corner follows the
                // finger at the same offset.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                // Subtracting the status bar height puts raw Y in the same space as the window's
                // y.
                downRawY = event.getRawY() - statusBarHeight;
                rawX = event.getRawX();

                // 状态栏被去除掉
                rawY = event.getRawY() - statusBarHeight;
                moved = false;
                dragging = false;

                // Expands at once; the result is true only if the icon was already expanded, so a
                // tap on a half-hidden icon only expands it and a tap on an expanded one may open
                // the big window.
                hideOnRelease = hideToHalf(false);

                if (this.hideHandler == null) {

                    hideHandler = new Handler();
                }

                if (this.hideRunnable == null) {

                    hideRunnable = new SmallViewUpdateRunnable(this);
                }

                hideHandler.postDelayed(this.hideRunnable, 2000);
                // Cancels the task posted by the previous release.
                cancelShowCallback();
                break;

            case MotionEvent.ACTION_MOVE:
                hideToHalf(false);
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                if (layoutParams != null) {
                    // Example: finger at raw x 300, touching 20 px inside the view, gives x 280.
                    layoutParams.x = (int)(rawX - touchOffsetX);

                    // 状态栏被去除掉
                    layoutParams.y = (int)(rawY - touchOffsetY);
                    updateViewPosition(this, layoutParams);
                }
                if (!dragging) {
                    // Dragging begins once the finger moves more than half the icon width on
                    // either axis; a 48 px icon gives a 24 px threshold.
                    dragging =
                        (Math.abs(downRawX - rawX) > (smallIcon.getWidth()) / 2 || Math.abs(downRawY - rawY) > (smallIcon.getWidth()) / 2);
                    if (dragging) {
                        // Once dragging, neither pending task may run.
                        cancelHideCallback();
                        cancelShowCallback();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                float posX = event.getRawX();
                float posY = event.getRawY();
                float offsetLeft = 0.0f;

                // 状态栏被去除掉
                float offsetTop = event.getY();
                // Raw Y minus the status bar and the touch offset gives the window's top, clamped
                // to 0.
                offsetTop = posY - statusBarHeight - offsetTop;
                if (offsetTop < 0.0f) {
                    offsetTop = 0.0f;
                }
                // Snap: x in (0, half] goes to 0 and x in (half, width) goes to width; on a 1080
                // px screen a release at 600 gives x 1080, and x at 0 or at the full width or
                // beyond falls back to 0.
                if (posX > 0.0f && posX <= halfScreenWidth) {
                    offsetLeft = 0.0f;
                }
                else if (posX > halfScreenWidth && posX < screenWidth) {
                    offsetLeft = screenWidth;
                }
                layoutParams.x = (int)offsetLeft;
                layoutParams.y = (int)offsetTop;
                SharedInfo shared = SharedInfo.getInstance(getContext());
                shared.setPositionX(layoutParams.x);
                shared.setPositionY(layoutParams.y);
                // Example: y 540 on a 1920 px screen stores 0.28125.
                shared.setPositionYPercent(layoutParams.y / (float)screenHeight);

                // ACTION_UP时需要修改到指定位置，贴到屏幕边沿；
                updateViewPosition(this, layoutParams);
                // Re-running setWindowParams turns the half-hide icon and the badge to the new
                // edge.
                setWindowParams(layoutParams);
                // Only a tap on an icon that was already expanded gets here.
                if (!dragging && !moved && hideOnRelease) {
                    if (halfHidden) {
                        hideToHalf(false);
                    }
                    else {
                        reportAndClose();
                    }
                }

                // The press task is cancelled and a new show task is posted 2 s after the release.
                cancelHideCallback();

                if (this.showHandler == null) {

                    showHandler = new Handler();
                }
                if (showRunnable == null) {

                    showRunnable = new ViewHideTask(this);
                }

                showHandler.postDelayed(showRunnable, 2000);
                break;

            default:
                break;
        }

        return true;
    }

    private void initScreenSize(Context context)
    {
        screenHeight = WindowUtil.getScreenHeight(context);
        screenWidth = WindowUtil.getScreenWidth(context);
        halfScreenWidth = screenWidth / 2f;
    }

    public final void setWindowParams(WindowManager.LayoutParams layoutParams)
    {
        this.layoutParams = layoutParams;
        // An x past half the width counts as the right edge; with null params the left-edge icons
        // are used.
        if (this.layoutParams != null && this.layoutParams.x > (int)halfScreenWidth) {
            halfHideIcon.setImageDrawable(SdkUtils.getDrawableResource(context,"buoy_icon_hide_right"));
        }
        else {
            halfHideIcon.setImageDrawable(SdkUtils.getDrawableResource(context,"buoy_icon_hide_left"));
        }

        if (this.layoutParams != null && this.layoutParams.x > (int)halfScreenWidth) {
            badgeTargetRight.setVisibility(View.GONE);
            badgeTargetLeft.setVisibility(View.VISIBLE);
            // At the right edge the badge sits at top left, facing into the screen.
            badge.setLayoutGravity(Gravity.LEFT | Gravity.TOP);
        }
        else {
            badgeTargetRight.setVisibility(View.VISIBLE);
            badgeTargetLeft.setVisibility(View.GONE);
            badge.setLayoutGravity(Gravity.RIGHT | Gravity.TOP);
        }
    }

    private void updateViewPosition(View view, ViewGroup.LayoutParams layoutParams)
    {
        try {
            // updateViewLayout throws when the view is not attached to the window manager; the
            // error is logged so touch handling goes on.
            windowManager.updateViewLayout(view, layoutParams);
        }
        catch (Exception e) {
            DebugConfig.e("FloatWindowSmallView", "updateViewLayoutPosition exception", e);
        }
    }

    private synchronized void reportAndClose()
    {
        FloatWindowManager.getInstance().showBigWindow(getContext());
        HianalyticsService.getInstance().reportEvent(getContext(), "150106", "01");
    }

    public final void setBadgeVisible(boolean visible)
    {
        if (visible) {
            badge.setVisibility(View.VISIBLE);
        }
        else {
            badge.setVisibility(View.GONE);
        }
    }

    final void cancelHideCallback()
    {
        if (this.hideHandler != null && this.hideRunnable != null) {
            this.hideHandler.removeCallbacks(this.hideRunnable);
        }
    }

    /**
     * Passing false expands at once; passing true only starts a 300 ms spin whose listener does
     * the rest. Returns true when halfHidden was unchanged by this call.
     */
    final boolean hideToHalf(boolean hide)
    {
        // With hide true, halfHidden is left for the animation listener to change.
        boolean wasHalfHidden = halfHidden;
        if (hide) {
            View view = smallIcon;
            SmallViewHolder smallViewHolder = new SmallViewHolder(this);
            if (view != null) {
                AnimationSet animationSet = new AnimationSet(true);
                // Spins once around the icon's centre, 0 to 359 degrees.
                RotateAnimation rotate = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
                rotate.setDuration(300L);
                rotate.setAnimationListener(new FloatWindowAnimationListener(smallViewHolder));
                animationSet.addAnimation(rotate);
                view.startAnimation(animationSet);
            }
        }
        else {
            halfHideIcon.setVisibility(GONE);
            smallIcon.setVisibility(VISIBLE);
            halfHidden = false;
        }
        // With false this returns true only if the icon was not half-hidden before.
        return wasHalfHidden == halfHidden;
    }

    final void cancelShowCallback()
    {
        if (this.showHandler != null && this.showRunnable != null) {
            this.showHandler.removeCallbacks(this.showRunnable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // The status bar height is refreshed on every change, before the orientation check.
        statusBarHeight = WindowUtil.getStatusBarHeight(getContext());

        int configOrientation = config.orientation;
        if (orientation == configOrientation) {
            return;
        }
        orientation = configOrientation;
        if (layoutParams == null) {
            return;
        }
        // The ratio is taken with the old height: y 960 of 1920 is 0.5, so on a 1080 px height y
        // becomes 540.
        float yPercent = layoutParams.y / (float)screenHeight;
        initScreenSize(context);
        // A window at x 0 stays on the left; any other x moves to the new right edge.
        if (layoutParams.x != 0) {
            layoutParams.x = screenWidth;
        }
        layoutParams.y = (int)(yPercent * screenHeight);
        updateViewPosition(this, layoutParams);
    }

    /**
     * 检查游戏中心状态与签名后开始录屏，未设置清晰度时先弹出清晰度选择。
     */
    static void startScreenRecord(FloatWindowSmallView view)
    {
        int status = GameBoxManager.getInstance().checkRecordFeature(view.context);
        // Status 1 returns silently, 2 shows the download dialog, and other values go on.
        if (status == 1) {
            return;
        }
        if (status == 2) {
            GameBoxManager.getInstance().showDownloadDialog(view.context);
            return;
        }
        if (!GameBoxManager.getInstance().checkGameBoxSign(view.context)) {
            Toast.makeText(view.context, SdkUtils.getStringId(view.context, "buoy_gamebox_sign_invalid_msg"),
                Toast.LENGTH_SHORT).show();
            return;
        }
        // -1 as the default means no definition is stored; the dialog opens and recording does not
        // start here.
        if (SharedInfo.getInstance(view.context).getScreenVideoDefinition(-1) == -1) {
            FloatWindowManager.getInstance().showSVidDefinitionDialog(view.context);
            return;
        }
        Vibrator vibrator;
        // Vibrates for 200 ms before recording starts.
        if (view.context != null && (vibrator = (Vibrator)view.context.getSystemService(Context.VIBRATOR_SERVICE)) != null) {
            vibrator.vibrate(200L);
        }
        ScreenRecordManager.getInstance().startRecord(view.getContext(), null);
    }

    /**
     * 小浮窗布母体View对象。
     */
    private View smallWindowLayout = null;

    /**
     * 小浮窗收起显示的View对象。
     */
    ImageView halfHideIcon = null;

    /**
     * 小浮窗完全展开显示的View对象。
     */
    ImageView smallIcon = null;

    boolean moved = false;

    /**
     * Set at each press by hideToHalf and read at release to allow a tap action.
     */
    private boolean hideOnRelease = true;

    private int statusBarHeight;

    private int orientation;

    private FloatWindowBadge badge;

    private ImageView badgeTargetLeft;

    private ImageView badgeTargetRight;

    Context context = null;

    private boolean dragging = false;

    /**
     * 小浮窗的布局参数对象。
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 小浮窗管理对象。
     */
    private WindowManager windowManager;

    private int screenHeight;

    private int screenWidth;

    private float halfScreenWidth;

    /**
     * Press point, used only for the drag threshold.
     */
    private float downRawX;

    private float downRawY;

    private float touchOffsetX;

    private float touchOffsetY;

    /**
     * Latest finger position in window space.
     */
    private float rawX;

    private float rawY;

    private Handler hideHandler = null;

    private Runnable hideRunnable = null;

    private Handler showHandler = null;

    private Runnable showRunnable = null;

    /**
     * Starts true to match the half-hide icon shown by the constructor.
     */
    boolean halfHidden = true;
}
