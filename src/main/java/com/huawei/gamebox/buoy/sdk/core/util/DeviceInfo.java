/*
 * Collects device, locale, display, network and app version details once into a static map, then
 * serves them through static getters. initDeviceInfo must run before any getter that reads the
 * map. clearDeviceInfo sets the map back to null, so those getters need another initDeviceInfo
 * afterwards. getMinScreenSide keeps its own cached DisplayMetrics. getOsVersion, getBuildDisplay
 * and getInstalledVersionCode read the system directly without the map.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class DeviceInfo {

    private static final String logTag = DeviceInfo.class.getSimpleName();

    /**
     * Null until initDeviceInfo runs and again after clearDeviceInfo. getImei, getVersionCode,
     * getVersionName, getLanguage, getDpi and getResolution read it without a null check.
     */
    private static HashMap<String, String> deviceInfo = null;
    private static DisplayMetrics displayMetrics = null;

    /**
     * Initializes device information
     *
     * @param context context of application
     */
    public static void initDeviceInfo(Context context) {
        // Each call replaces the whole map, so keys that are skipped on this run, such as IMSI or
        // net, do not survive from an earlier run.
        deviceInfo = new HashMap<String, String>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String imeiStr = null;
        try {
            imeiStr = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            DebugConfig.e(logTag, "getDeviceId exception", e);
        }
        // When permission is refused or no ID is reported, a fixed all-digit placeholder is stored
        // instead.
        if (imeiStr == null) {
            imeiStr = "000000000000000";
        }
        deviceInfo.put("IMEI", imeiStr);

        String imsi = null;
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            DebugConfig.e(logTag, "getSubscriberId exception", e);
        }
        int min_imsi_len = 5;
        // IMSI, MCC and MNC are stored only for an IMSI of at least 5 characters. MCC is
        // characters 0-2 and MNC is characters 3-4, so "46001..." gives MCC "460" and MNC "01".
        if (imsi != null && imsi.length() >= min_imsi_len) {
            deviceInfo.put("IMSI", imsi);
            deviceInfo.put("MCC", imsi.substring(0, 3));
            deviceInfo.put("MNC", imsi.substring(3, 5));
        }

        String language = "cn";
        String lang = Locale.getDefault().getLanguage();
        // Only the "zh" language maps to "cn"; every other locale stores "en".
        if (lang.equals("zh")) {
            language = "cn";
        } else {
            language = "en";
        }
        deviceInfo.put("Lang", language);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);

        deviceInfo.put("DPI", String.valueOf(metrics.densityDpi));
        String sWidth = String.valueOf(metrics.widthPixels);
        String sHight = String.valueOf(metrics.heightPixels);
        // Width and height in pixels are joined by an underscore, for example "1080_1920".
        String resolution = sWidth + "_" + sHight;
        deviceInfo.put("RESOLUTION", String.valueOf(resolution));

        DebugConfig.d(DeviceInfo.class.getSimpleName(), "initNetworkType");
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // The net key is written only while an active network is available and connected;
        // otherwise the key is absent.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            String netType = String.valueOf(NetworkUtil.getPsType(context));
            deviceInfo.put("net", netType);

            DebugConfig.d(DeviceInfo.class.getSimpleName(), "netType:" + netType);
        }


        deviceInfo.put("cno", "");

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo p = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_INSTRUMENTATION);
            // String concatenation stores a null versionName as the text "null". A lookup failure
            // leaves both version keys unset.
            deviceInfo.put("versionCode", p.versionCode + "");
            deviceInfo.put("versionName", p.versionName + "");

        } catch (Exception e) {
            DebugConfig.e(logTag, "initDevieInfo exception", e);
        }
    }
    public static void clearDeviceInfo()
    {

        if(deviceInfo!= null){
            deviceInfo.clear();
            deviceInfo = null;
        }

    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE.trim();
    }

    /**
     * An empty or missing stored ID falls back to the placeholder. On Android M and later, a
     * secondary user's ID is appended, so user 10 gives "<id>_10". User 0 and the -1 failure value
     * leave the ID unchanged.
     */
    public static String getImei() {
        String id = deviceInfo.get("IMEI");
        if(TextUtils.isEmpty(id)){
            id = "000000000000000";
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int currentUserId = getCurrentUserId();
            if(currentUserId != 0
                    && currentUserId != -1){
                id = id + "_" + currentUserId;
            }
        }

        return  id;
    }

    public static String getBuildDisplay()
    {
        return String.valueOf(Build.DISPLAY);
    }

    public static String getVersionCode() {
        return deviceInfo.get("versionCode");
    }

    public static String getVersionName() {
        return deviceInfo.get("versionName");
    }

    public static String getLanguage() {
        return deviceInfo.get("Lang");
    }

    public static String getDpi() {
        return deviceInfo.get("DPI");
    }

    public static String getResolution() {
        return deviceInfo.get("RESOLUTION");
    }

    /**
     * Returns the shorter screen side, so 1080x1920 gives 1080. With a null context and no cached
     * metrics, it returns 0.
     */
    public static int getMinScreenSide(Context context) {
        // Metrics read without a context are empty and are read again once a context is given.
        if (displayMetrics == null || displayMetrics.widthPixels == 0) {
            displayMetrics = new DisplayMetrics();
            if (context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(
                        Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width < height ? width : height;
    }

    /**
     * Calls UserHandle.myUserId through reflection and returns -1 if the call fails for any
     * reason.
     */
    private static int getCurrentUserId() {
        int id = -1;
        try {
            Class c = Class.forName("android.os.UserHandle");
            Method methodMyUserId = c.getMethod("myUserId");
            // myUserId is static, so the receiver passed to invoke is ignored.
            id = (Integer) methodMyUserId.invoke(c);
        } catch (IllegalArgumentException e) {
            DebugConfig.e(logTag, "get current uid error!", e);
        } catch (Exception e) {
            DebugConfig.e(logTag, "get current uid error!", e);
        }
        return id;
    }

    /**
     * Returns the installed versionCode of the named package, or -1 when it is not installed or
     * the lookup fails.
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        int code = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                code = info.versionCode;
            }
        } catch (NameNotFoundException e) {
            DebugConfig.w(logTag, packageName + " not found:" + e.toString());
        } catch (Exception e) {
            DebugConfig.e(logTag, "unkonwn exception", e);
        }
        return code;
    }

}
