/*
 * Keeps at most one each of a small floating button, a full-screen big panel, a video window, a
 * full-screen definition dialog and a full-screen first-use guide, and adds and removes them
 * through the system WindowManager. Each show method creates its view and layout params only when
 * the view field is null, adds the view, and then removes the windows it replaces. Each remove
 * method detaches its view, logs any failure, and clears both the view and its params, so the next
 * show rebuilds them. The window type and the context used to reach the WindowManager both follow
 * SdkConfig's device type.
 */
package com.huawei.gamebox.buoy.sdk.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.manager.GameBoxManager;
import com.huawei.gamebox.buoy.sdk.manager.ScreenRecordManager;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowBigView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSVidView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.SVidDefinitionDialog;
import com.huawei.gamebox.buoy.sdk.widget.FirstUsageView;

public class FloatWindowManager {

    /**
     * Log tag for the exceptions caught while views are removed.
     */
    private static final String TAG = FloatWindowManager.class.getSimpleName();

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static FloatWindowManager instance;

    /**
     * Each view field is paired with its own LayoutParams field, and dialogParams belongs to
     * svidDialog. The matching remove method nulls both, so params are rebuilt and positions
     * recomputed on the next show.
     */
    private WindowManager.LayoutParams bigParams;
    private FloatWindowBigView bigWindow;
    private WindowManager.LayoutParams dialogParams;
    private FirstUsageView firstUsageView;
    private WindowManager.LayoutParams firstUsageParams;
    private WindowManager.LayoutParams smallParams;
    private FloatWindowSmallView smallWindow;
    private WindowManager.LayoutParams svidParams;
    private FloatWindowSVidView svidWindow;
    private SVidDefinitionDialog svidDialog;

    /**
     * Returns null for any device type other than the two checked, and callers then dereference
     * the result, so SdkConfig must hold one of those two values.
     */
    private static WindowManager.LayoutParams createLayoutParams() {
        if ("TYPE_PHONE".equals(SdkConfig.getInstance().getDeviceType())) {
            return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSPARENT);
        }
        if ("TYPE_APPLICATION".equals(SdkConfig.getInstance().getDeviceType())) {
            return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Uses the application context for TYPE_PHONE and the given context for any other device type.
     * Adding and removing both go through this choice, so a view is removed through a
     * WindowManager obtained the same way it was added.
     */
    private static Context getWindowContext(Context context) {
        if (!"TYPE_PHONE".equals(SdkConfig.getInstance().getDeviceType())) {
            return context;
        }
        return context.getApplicationContext();
    }

    /**
     * "window" is the value of Context.WINDOW_SERVICE, so this returns the system window manager
     * for the given context.
     */
    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService("window");
    }

    /**
     * Detaches nothing: for whichever of the two views exists, it shows the small button's badge
     * and resets the big panel's tabs.
     */
    public final void hideWindows() {
        if (smallWindow != null) {
            smallWindow.setBadgeVisible(true);
        }
        if(bigWindow != null) {
            bigWindow.resetTabs();
        }
    }

    /**
     * Each remove call does nothing when its view is null, so this can run in any state.
     * removeSmallWindow already clears the first-use guide, so the last call normally finds
     * nothing left to remove.
     */
    public final void removeAllWindows(Context context) {
        removeSmallWindow(context);
        removeBigWindow(context);
        removeSVidDefinitionDialog(context);
        removeSVidWindow(context);
        removeFirstUsageWindow(context);
    }

    private void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            // removeView throws when the view is not attached. The exception is logged and the
            // fields are still cleared below, so the state resets even when removal fails.
            try {
                Context winCtx = getWindowContext(context);
                WindowManager mWindowManager = getWindowManager(winCtx);
                mWindowManager.removeView(smallWindow);
            } catch (Exception e) {
                DebugConfig.e(TAG, "removeSmallWindow exception:", e);
            }

            smallWindow = null;
            smallParams = null;
        }
        // Runs even when no small window exists, so removing the button always dismisses the
        // first-use guide as well.
        removeFirstUsageWindow(context);
    }

    public final void showFloatWindow(Context context) {
        if (null == context) {
            return;
        }
        if (smallWindow != null) {
            return;
        }
        if(ScreenRecordManager.getInstance().isRecording()){
            return;
        }

        // 首次使用：显示引导窗口，不显示悬浮按钮
        if (GameBoxManager.getInstance().checkRecordFeature(context) != 1) {
            // The guide path runs when checkRecordFeature returns anything other than 1 and
            // SharedInfo still marks the first record use. In that case the small button is not
            // added.
            SharedInfo sharedInfo = SharedInfo.getInstance(context);
            if (sharedInfo.isFirstUseRecord()) {
                Context winCtx = getWindowContext(context);
                WindowManager mWindowManager = getWindowManager(winCtx);
                // The guide is added only once. Later calls skip creating it but still reset the
                // saved position and return.
                if (this.firstUsageView == null) {
                    this.firstUsageView = new FirstUsageView(context,
                            WindowUtil.getZeroOffset(context),
                            WindowUtil.getDefaultPositionY(context));

                    // firstUsageParams is normally null here, because removeFirstUsageWindow
                    // clears it together with the view.
                    if (this.firstUsageParams == null) {
                        this.firstUsageParams = createLayoutParams();
                        this.firstUsageParams.gravity = Gravity.LEFT | Gravity.TOP;
                    }
                    // Zero offsets, together with the full-screen size set below, pin the guide to
                    // the top-left corner.
                    this.firstUsageParams.x = 0;
                    this.firstUsageParams.y = 0;
                    // MATCH_PARENT width and height make the guide cover the whole screen.
                    this.firstUsageParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    this.firstUsageParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    mWindowManager.addView(this.firstUsageView, this.firstUsageParams);
                }
                // -1 marks the saved position as unset. The setup below uses X only when it is
                // positive and the Y percent only when it is at least 0, so the button next
                // appears at its default place.
                sharedInfo.setPositionX(-1);
                sharedInfo.setPositionY(-1);
                sharedInfo.setPositionYPercent(-1F);
                return;
            }
        }

        // Position is computed only for fresh params. removeSmallWindow nulls them, so each new
        // button reads SharedInfo again.
        if (smallParams == null) {
            smallParams = createLayoutParams();
            smallParams.gravity = Gravity.LEFT | Gravity.TOP;
            smallParams.x = WindowUtil.getZeroOffset(context);
            smallParams.y = WindowUtil.getDefaultPositionY(context);
            SharedInfo sharedInfo = SharedInfo.getInstance(context);
            // A positive saved X sets x to the screen width that WindowUtil reports instead of the
            // default offset. A value of 0 or less keeps the default.
            if (sharedInfo.getPositionX() > 0) {
                smallParams.x = WindowUtil.getScreenWidth(context);
            }
            // Y is stored as a fraction of screen height. For example, 0.25 on a 1920-pixel-high
            // screen gives y = 480, while -1 keeps the default Y.
            float positionPercent = sharedInfo.getPositionYPercent();
            if (positionPercent >=0) {
                smallParams.y = (int)(positionPercent * WindowUtil.getScreenHeight(context));
            }
        }

        Context winCtx = getWindowContext(context);
        WindowManager mWindowManager = getWindowManager(winCtx);

        // Records the current orientation in SdkConfig as "LANDSCAPE" or "PORTRAIT" before the
        // small view is built.
        if (WindowUtil.isLandscape(context)) {
            SdkConfig.getInstance().setOrientation("LANDSCAPE");
        } else {
            SdkConfig.getInstance().setOrientation("PORTRAIT");
        }
        smallWindow = new FloatWindowSmallView(context);
        // The view gets the same params object that is then passed to addView.
        smallWindow.setWindowParams(smallParams);
        mWindowManager.addView(smallWindow, smallParams);
        // Adding the button replaces the big panel and the definition dialog. The video window is
        // left in place.
        removeBigWindow(context);
        removeSVidDefinitionDialog(context);
    }

    public final void removeFirstUsageWindow(Context context) {
        if (this.firstUsageView != null) {
            try {
                Context windowContext = getWindowContext(context);
                WindowManager windowManager = getWindowManager(windowContext);
                windowManager.removeView(this.firstUsageView);
            } catch (Exception exception) {
                DebugConfig.e(TAG, "removeFirstUsageWindow exception:", exception);
            }
            this.firstUsageView = null;
            this.firstUsageParams = null;
        }
    }

    /**
     * Builds and adds the full-screen panel only if none exists, then removes the small button
     * (and with it the first-use guide) and the definition dialog. A second call while the panel
     * is showing does nothing.
     */
    public final void showBigWindow(Context context) {
        Context windowContext = getWindowContext(context);
        WindowManager windowManager = getWindowManager(windowContext);
        if (this.bigWindow == null) {
            this.bigWindow = new FloatWindowBigView(context);
            if (this.bigParams == null) {
                this.bigParams = createLayoutParams();
                this.bigParams.gravity = Gravity.LEFT | Gravity.TOP;
            }
            this.bigParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.bigParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowManager.addView(this.bigWindow, this.bigParams);
            removeSmallWindow(context);
            removeSVidDefinitionDialog(context);
        }
    }

    /**
     * Same pattern as removeSmallWindow: a failed removeView is logged, and the view and params
     * are cleared anyway.
     */
    public final void removeBigWindow(Context context) {
        if (this.bigWindow != null) {
            try {
                Context windowContext = getWindowContext(context);
                WindowManager windowManager = getWindowManager(windowContext);
                windowManager.removeView(this.bigWindow);
            } catch (Exception exception) {
                DebugConfig.e(TAG, "removeBigWindow exception:", exception);
            }
            this.bigWindow = null;
            this.bigParams = null;
        }
    }

    /**
     * Adds the video window at the top-left with wrap-content size, then removes the small button,
     * the big panel and the definition dialog. It does nothing while a video window is already
     * shown.
     */
    public final void showSVidWindow(Context context) {
        Context windowContext = getWindowContext(context);
        WindowManager windowManager = getWindowManager(windowContext);
        if (this.svidWindow == null) {
            this.svidWindow = new FloatWindowSVidView(context);
            if (this.svidParams == null) {
                this.svidParams = createLayoutParams();
                this.svidParams.gravity = Gravity.LEFT | Gravity.TOP;
            }
            this.svidParams.x = 0;
            this.svidParams.y = 0;
            windowManager.addView(this.svidWindow, this.svidParams);
            removeSmallWindow(context);
            removeBigWindow(context);
            removeSVidDefinitionDialog(context);
        }
    }

    public final void removeSVidWindow(Context context) {
        if (this.svidWindow != null) {
            try {
                Context windowContext = getWindowContext(context);
                WindowManager windowManager = getWindowManager(windowContext);
                windowManager.removeView(this.svidWindow);
            } catch (Exception exception) {
                DebugConfig.e(TAG, "removeSVidWindow exception:", exception);
            }
            this.svidWindow = null;
            this.svidParams = null;
        }
    }

    /**
     * Unlike the other show methods, this clears every window, including the video window, before
     * adding the dialog, so the dialog is shown alone.
     */
    public final void showSVidDefinitionDialog(Context context) {
        Context windowContext = getWindowContext(context);
        WindowManager windowManager = getWindowManager(windowContext);
        if (this.svidDialog == null) {
            removeAllWindows(context);
            this.svidDialog = new SVidDefinitionDialog(context);
            if (this.dialogParams == null) {
                this.dialogParams = createLayoutParams();
                this.dialogParams.gravity = Gravity.LEFT | Gravity.TOP;
            }
            this.dialogParams.x = 0;
            this.dialogParams.y = 0;
            this.dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowManager.addView(this.svidDialog, this.dialogParams);
        }
    }

    public final void removeSVidDefinitionDialog(Context context) {
        if (this.svidDialog != null) {
            try {
                Context windowContext = getWindowContext(context);
                WindowManager windowManager = getWindowManager(windowContext);
                windowManager.removeView(this.svidDialog);
            } catch (Exception exception) {
                DebugConfig.e(TAG, "removeSVidDefinitionDialog exception:", exception);
            }
            this.svidDialog = null;
            this.dialogParams = null;
        }
    }
}
