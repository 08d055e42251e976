/*
 * Answers whether the device has a usable network and classifies the active connection into a
 * small integer code kept in a static cache. isNetworkConnected and hasActiveNetwork query
 * ConnectivityManager directly on each call. getPsType reads the cache and fills it lazily through
 * updatePsType. BuoyOpenSDK.init calls updatePsType so the cache reflects the network at start-up;
 * after that only another update call refreshes it.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public final class NetworkUtil
{
    /**
     * Cached class: -1 until an update succeeds, then 0 for none or unrecognised, 1 for Wi-Fi, or
     * 2 to 4 by mobile subtype. It is shared static state, so the latest update wins for every
     * caller.
     */
    private static int psType = -1;
    
    /** 判断网络是否连接 */
    public static boolean isNetworkConnected(Context aContext)
    {
        if (null == aContext)
        {
            return false;
        }
        
        // Stays false when the service is missing, there is no active network, or that network is
        // not yet connected.
        boolean rst = false;
        
        ConnectivityManager cm =
            (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm)
        {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (null != ni)
            {
                if (ni.isConnected())
                {
                    rst = true;
                }
            }
        }
        
        return rst;
    }
    
    /** 判断是否存在活动网络 */
    public static boolean hasActiveNetwork(Context aContext)
    {
        // Unlike isNetworkConnected this skips isConnected, so an active network in any state
        // counts; it needs a non-null context and service.
        ConnectivityManager cm =
            (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (null == cm.getActiveNetworkInfo())
        {
            return false;
        }
        return true;
    }
    
    public static int getPsType(Context context)
    {
        // Computes only while the cache holds -1 and a context is given; a null context on an
        // empty cache returns -1. Once set, the value is returned without rechecking, so a network
        // change shows only after updatePsType runs again.
        if (-1 == psType)
        {
            if (null != context)
            {
                updatePsType(context);
            }
        }
        return psType;
    }
    
    /** 更新网络类型：0 无/未知，1 WiFi，2/3/4 移动网络等级 */
    public static void updatePsType(Context context)
    {
        // A null context throws inside the try and is only logged, leaving the previous code in
        // place.
        try
        {
            ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (null != cm)
            {
                info = cm.getActiveNetworkInfo();
            }
            // Starting at 0 means no service, no active network, a disconnected one, or a type
            // that is neither Wi-Fi nor mobile all store 0.
            int psTypeRet = 0;
            if (null != info && info.isConnected())
            {
                if (info.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    psTypeRet = 1;
                }
                else if (ConnectivityManager.TYPE_MOBILE == info.getType())
                {
                    // Subtype tiers: GPRS, EDGE and CDMA give 2; UMTS, EVDO 0/A/B, 1xRTT, the HSPA
                    // family and IDEN give 3; LTE and EHRPD give 4; anything else, such as an
                    // unknown subtype, falls to 0. For example HSPAP yields 3.
                    switch (info.getSubtype())
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            psTypeRet = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            psTypeRet = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            psTypeRet = 2;
                            break;
                        
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            psTypeRet = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            psTypeRet = 3;
                            break;
                        
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            psTypeRet = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            psTypeRet = 4;
                            break;
                        default:
                            psTypeRet = 0;
                            break;
                    }
                }
            }
            psType = psTypeRet;
        }
        catch (Exception ex)
        {
            DebugConfig.e("NetworkUtil", "setPsType exception", ex);
        }
        
    }
    
}
