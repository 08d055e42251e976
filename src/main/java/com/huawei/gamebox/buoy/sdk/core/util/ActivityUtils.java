/*
 * Sets up the window of an SDK screen: full size, with its orientation locked to the one stored in
 * SdkConfig.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;

/**
 * Window setup for the SDK's own screens shown over the game.
 */
public final class ActivityUtils
{
    /**
     * 窗口铺满屏幕，并沿用游戏界面的横竖屏方向（showFloatWindow时记录）
     */
    public static void setupWindow(Activity activity)
    {
        activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Any other value, null included, leaves the requested orientation untouched.
        String orientation = SdkConfig.getInstance().getOrientation();
        if ("LANDSCAPE".equals(orientation))
        {
            // The sensor variant still lets the screen turn between the two landscape sides.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else if ("PORTRAIT".equals(orientation))
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
