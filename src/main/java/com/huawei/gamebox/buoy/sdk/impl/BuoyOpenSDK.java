/*
 * Keeps the buoy SDK's session in one lazily created shared instance: app credentials, the
 * application context, the current user and the game's callback. init validates its arguments,
 * stores credentials and primes device info, the network class and the status bar cache. With
 * selfValidation it also starts FrontManager and resumes analytics. Show and hide calls need an
 * Activity and forward to FloatWindowManager, reporting outcomes through the callback when one is
 * set. destroy undoes init: it clears fields and shared managers, removes windows and notifies the
 * callback last.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.NetworkUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.manager.DeviceSummaryManager;
import com.huawei.gamebox.buoy.sdk.manager.FrontManager;
import com.huawei.gamebox.buoy.sdk.manager.RoleInfoManager;
import com.huawei.gamebox.buoy.sdk.manager.ScreenRecordManager;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.opensdk.OpenSDK;

import java.util.HashMap;

public class BuoyOpenSDK implements IBuoyOpenSDK
{
    private static final String TAG = BuoyOpenSDK.class.getSimpleName();
    
    /**
     * Created on the first getIntance call; destroy clears its fields but keeps the object, so a
     * later init reuses it.
     */
    private static BuoyOpenSDK controller;
    
    public String appId;
    
    public String cpId;
    
    public String privateKey;
    
    public String accessToken;
    
    public Context applicationContext;
    
    public static BuoyOpenSDK getIntance()
    {
        if (controller == null)
        {
            controller = new BuoyOpenSDK();
        }
        
        return controller;
    }
    
    /**
     * An empty string, not null, marks no user; destroy restores it.
     */
    public String curUserId = "";
    
    /* 游戏的callback */
    private IGameCallBack mCallBack;
    
    /**
     * The callback is stored before its own check, so a failing check still leaves mCallBack null;
     * with selfValidation off a null callback is accepted.
     */
    private void checkInitParams(Context context, InitParams cpParams, boolean selfValidation)
        throws NullPointerException
    {
        // context和cpParams判空
        if (context == null)
        {
            throw new NullPointerException("context of init method is null");
        }
        if (cpParams == null)
        {
            throw new NullPointerException("cpParams can't be null");
        }
        this.mCallBack = cpParams.getCallBack();
        if (this.mCallBack == null && selfValidation)
        {
            throw new NullPointerException("callBack can't be null");
        }
    }
    
    public void init(Context context, InitParams cpParams, boolean selfValidation)
        throws NullPointerException
    {
        checkInitParams(context, cpParams, selfValidation);
        // Invalid params abort only when selfValidation is on, reporting 1002 through a callback
        // the check above made non-null; with it off they are stored as given.
        if (!cpParams.checkParams() && selfValidation)
        {
            mCallBack.onInitFailed(1002);
            return;
        }
        appId = cpParams.getAppId();
        cpId = cpParams.getCpId();
        privateKey = cpParams.getPrivateKey();
        // Keeping the application context means the long-lived shared instance holds no reference
        // to the Activity passed in.
        applicationContext = context.getApplicationContext();
        DeviceInfo.initDeviceInfo(applicationContext);
        
        NetworkUtil.updatePsType(applicationContext);
        
        DebugConfig.d(getClass().getSimpleName(), "\u521d\u59cb\u5316\u4f20\u5165\u7684context=" + context);
        
        // Only an Activity exposes window flags; other contexts leave the status bar cache as it
        // was.
        if (context instanceof Activity)
        {
            WindowUtil.setFullScreenFlag((Activity)context);
        }
        
        if (selfValidation)
        {
            // FrontManager gets the caller's context, while analytics gets the application
            // context.
            FrontManager frontManager = new FrontManager(context, this.mCallBack);
            frontManager.startInit();
            HianalyticsService.getInstance().onResume(applicationContext);
        }
    }
    
    /**
     * This lighter entry takes only an app key: it leaves cpId, privateKey, the callback and the
     * status bar cache untouched and starts no FrontManager.
     */
    public void init(Context context, String appKey)
        throws NullPointerException
    {
        // appId和context判空
        if (context == null)
        {
            throw new NullPointerException("context of init method is null");
        }
        if (StringUtil.isNull(appKey))
        {
            throw new NullPointerException("appId of init method is null");
        }
        this.appId = appKey;
        
        applicationContext = context.getApplicationContext();
        DeviceInfo.initDeviceInfo(applicationContext);
        
        NetworkUtil.updatePsType(applicationContext);
        
        HianalyticsService.getInstance().refreshUserExperience(context);
        
        DebugConfig.d(getClass().getSimpleName(), "\u521d\u59cb\u5316\u4f20\u5165\u7684context=" + context);
    }
    
    @Override
    public void setShowType(int type)
    {
        // 1 selects TYPE_PHONE and 2 selects TYPE_APPLICATION in SdkConfig; any other value is
        // logged and thrown as NullPointerException.
        if (1 == type)
        {
            SdkConfig.getInstance().setDeviceType("TYPE_PHONE");
        }
        else if (2 == type)
        {
            SdkConfig.getInstance().setDeviceType("TYPE_APPLICATION");
        }
        else
        {
            DebugConfig.e(TAG, "Illegal floatwindow show type, the app ID : " + appId);
            throw new NullPointerException("Illegal floatwindow show type: " + type);
        }
    }
    
    @Override
    public void showSmallWindow(Context context)
    {
        // Context判断
        if (context == null)
        {
            throw new NullPointerException("context of showSmallWindow method is null");
        }
        if (!(context instanceof Activity))
        {
            throw new NullPointerException(
                "show small window paramter wrong, should be Activity type");
        }
        // Refreshing the flag here makes the next status bar lookup match this Activity's
        // full-screen state.
        WindowUtil.setFullScreenFlag((Activity)context);
        // On first launch checkShowInit has already reported 1008, so returning skips both the
        // success callback and the gift request.
        if (checkShowInit(context))
        {
            DebugConfig.d(TAG, "FloatWindowManager.createSmallWindow on showSmallWindow");
            FloatWindowManager.getInstance().showFloatWindow(context);
        }
        else
        {
            return;
        }
        
        if (mCallBack != null)
        {
            mCallBack.onShowSuccssed();
        }
        
        // The gift request runs once per session: the flag stays true until destroy clears it.
        if (!SdkConfig.getInstance().getShowFloat())
        {
            DeviceSummaryManager deviceSummaryManager = new DeviceSummaryManager(context, mCallBack);
            deviceSummaryManager.requestNewGiftInfo();
            SdkConfig.getInstance().setShowFloat(true);
        }
    }
    
    @Override
    public void destroy(Context context)
    {
        DebugConfig.d(TAG, "BuoyOpenSDK destroy");
        // Context判断
        if (context == null)
        {
            throw new NullPointerException("context of destroy method is null");
        }
        if (!(context instanceof Activity))
        {
            throw new NullPointerException("destroy paramter wrong, should be Activity type");
        }
        // Order: analytics pause first, then credential and shared-manager reset, window removal,
        // and the callback notified last before being dropped.
        HianalyticsService.getInstance().onPause(context);
        
        SdkConfig.getInstance().setShowFloat(false);
        
        // sdk信息重置
        appId = null;
        cpId = null;
        privateKey = null;
        accessToken = null;
        applicationContext = null;
        curUserId = "";
        DeviceInfo.clearDeviceInfo();
        SdkConfig.getInstance().reset();
        
        FloatWindowManager.getInstance().removeAllWindows(context);
        ScreenRecordManager.getInstance();
        ScreenRecordManager.isServiceRecording();
        
        HianalyticsService.resetInstance();
        
        WindowUtil.resetStatusBarHeight();
        
        // After this, show and hide outcomes are not reported until init supplies a new callback.
        if (mCallBack != null)
        {
            mCallBack.onDestoryed();
            mCallBack = null;
        }
        OpenSDK.releaseRes();
    }
    
    /** 首次启动时通知显示失败并返回false */
    public boolean checkShowInit(Context context)
    {
        // Besides returning false on first launch it already sends onShowFailed(1008), so callers
        // should not report the failure again.
        if (SdkConfig.getInstance().getFirstLaunch())
        {
            if (mCallBack != null)
            {
                mCallBack.onShowFailed(1008);
            }
            return false;
        }
        return true;
    }
    
    @Override
    public void hideBigWindow(Context context)
    {
        // Context判断
        if (context == null)
        {
            throw new NullPointerException("context of hideBigWindow method is null");
        }
        if (!(context instanceof Activity))
        {
            throw new NullPointerException(
                "hide big window paramter wrong, should be Activity type");
        }
        
        try
        {
            // Only the big window is removed; any exception from the manager becomes
            // onHidenFailed(-1) instead of propagating.
            FloatWindowManager.getInstance().removeBigWindow(context);
            if (mCallBack != null)
            {
                mCallBack.onHidenSuccessed();
            }
        }
        catch (Exception e)
        {
            if (mCallBack != null)
            {
                mCallBack.onHidenFailed(-1);
            }
        }
    }
    
    @Override
    public void hideSmallWindow(Context context)
    {
        // Context判断
        if (context == null)
        {
            throw new NullPointerException("context of hideSmallWindow method is null");
        }
        if (!(context instanceof Activity))
        {
            throw new NullPointerException(
                "hide small window paramter wrong, should be Activity type");
        }
        
        try
        {
            // Hiding the small window calls removeAllWindows, the same call destroy uses, rather
            // than a small-window-only removal.
            FloatWindowManager.getInstance().removeAllWindows(context);
            if (mCallBack != null)
            {
                mCallBack.onHidenSuccessed();
            }
        }
        catch (Exception e)
        {
            if (mCallBack != null)
            {
                mCallBack.onHidenFailed(-1);
            }
        }
    }
    
    @Override
    public boolean saveRoleInfo(HashMap<String, String> info, Context context)
    {
        DebugConfig.d(TAG, "the appID is" + appId);
        // The shared RoleInfoManager's context is replaced on every save or read before use.
        RoleInfoManager.getInstance().setContext(context);
        return RoleInfoManager.getInstance().updateRoleInfo(info);
    }
    
    @Override
    public HashMap<String, String> getRoleInfo(Context context)
    {
        DebugConfig.d(TAG, "the appID is" + appId);
        RoleInfoManager.getInstance().setContext(context);
        return RoleInfoManager.getInstance().getRoleInfo();
    }
    
}
