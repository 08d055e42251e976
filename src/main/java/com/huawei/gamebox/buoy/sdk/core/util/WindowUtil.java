/*
 * Converts dp to pixels, reads screen size and orientation, and caches the status bar height in
 * one static field. The cache uses -1 for unknown. setFullScreenFlag stores 0 for full-screen
 * Activities or -1 otherwise, getStatusBarHeight measures through reflection when it finds -1, and
 * resetStatusBarHeight clears it. BuoyOpenSDK sets the flag on init and before showing the small
 * window, and resets the cache on destroy.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.lang.reflect.Field;

public final class WindowUtil
{
    /**
     * 0 means full screen or a failed lookup; any value other than -1 is returned without
     * re-reading.
     */
    private static int statusBarHeight = -1;
    
    /** dp转换为px */
    public static int dpToPx(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int)(dpValue * scale + 0.5f);
    }
    
    /** 数值乘以屏幕密度 */
    public static float dpToPxFloat(Context context, int dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Not rounded: 3dp at density 1.5 stays 4.5.
        return (dpValue * scale);
    }
    
    /** 设置过全屏属性时状态栏高度记为0 */
    public static void setFullScreenFlag(Activity activity)
    {
        if ((activity.getWindow().getAttributes().flags
            & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
        {
            statusBarHeight = 0;
        }
        else
        {
            // Setting -1 again forces the next getStatusBarHeight to measure, so a window leaving
            // full screen does not keep a stale 0.
            statusBarHeight = -1;
        }
    }
    
    public static int getStatusBarHeight(Context context)
    {
        if (statusBarHeight != -1)
        {
            return statusBarHeight;
        }
        
        Class<?> dimenClass = null;
        Object dimenObj = null;
        Field field = null;
        int resourceId = 0;
        try
        {
            // Looks up the platform's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels for the given context.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenObj = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = (Integer)field.get(dimenObj);
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        catch (ClassNotFoundException e)
        {
            // Each failure caches 0, so later calls stop retrying until setFullScreenFlag or
            // resetStatusBarHeight restores -1.
            statusBarHeight = 0;
            DebugConfig.e("WindowUtil", "getStatusBarHeight ClassNotFoundException", e);
        }
        catch (InstantiationException e)
        {
            statusBarHeight = 0;
            DebugConfig.e("WindowUtil", "getStatusBarHeight InstantiationException", e);
        }
        catch (IllegalAccessException e)
        {
            statusBarHeight = 0;
            DebugConfig.e("WindowUtil", "getStatusBarHeight IllegalAccessException", e);
        }
        catch (NoSuchFieldException e)
        {
            statusBarHeight = 0;
            DebugConfig.e("WindowUtil", "getStatusBarHeight NoSuchFieldException", e);
        }
        catch (Exception e)
        {
            statusBarHeight = 0;
            DebugConfig.e("WindowUtil", "getStatusBarHeight Exception", e);
        }
        
        return statusBarHeight;
    }
    
    /** 获取屏幕高度 */
    public static int getScreenHeight(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        dis.getMetrics(dm);
        // Display metrics follow the current rotation, so height and width swap when the
        // orientation changes.
        return dm.heightPixels;
    }
    
    /** 获取屏幕宽度 */
    public static int getScreenWidth(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        dis.getMetrics(dm);
        return dm.widthPixels;
    }
    
    public static boolean isLandscape(Context context)
    {
        boolean ret = false;
        if (context.getResources()
            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            ret = true;
        }
        return ret;
    }
    
    public static void resetStatusBarHeight()
    {
        statusBarHeight = -1;
    }
    
    /** 返回浮标默认的纵向位置 */
    public static int getDefaultPositionY(Context context)
    {
        if (context == null)
        {
            return 0;
        }
        
        // 26/60 is about 0.433: on a 1920-pixel-high screen positionY is 832.
        float scaleH = 26f / 60f;
        int screenHeight = getScreenHeight(context);
        int positionY = (int)(screenHeight * scaleH);
        
        DebugConfig.d("WindowUtil",
            "the default positionY:" + positionY + ", screenH:" + getScreenHeight(context));
        
        return positionY;
    }
    
    public static int getZeroOffset(Context context)
    {
        if (context == null)
        {
            return 0;
        }
        
        // Zero dp becomes 0.5 before truncation, so the result is 0 px at any density.
        float dpValue = 0;
        return dpToPx(context, dpValue);
    }
}
