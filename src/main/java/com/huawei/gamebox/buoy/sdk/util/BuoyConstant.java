/*
 * Shared constants for the floating-button SDK: plugin and service names, string flags for notice
 * display and user checks, the action and extras of the change-user broadcast, package names with
 * the minimum version codes that the JavaScript bridge checks, and JSON operation templates whose
 * $${...} markers are filled in before use. Every member is static final, so the class holds no
 * state of its own.
 */
package com.huawei.gamebox.buoy.sdk.util;

public class BuoyConstant {
    public static final String HWID_PLUGINNAME = "hwIDOpenSDK";
    public static final String PLUGIN_NAME = "BuoyOpenSDK";

    public static final String PLUGIN_SERVICE_NAME = "BuoyOpenSDK";

    public static final String AT_SVAE_KEY = "buoy_sdk_atkey";

    /**
     * BuoyJsObject.changeUserLogin reads these four together: it broadcasts this action with a
     * Bundle stored under GAMEBOX_EXTRA_DATA, and that Bundle maps KEY_GAMEBOX_CHANGEUSERLOGIN to
     * VALUE_CHANGE_USER, so a receiver must fetch the Bundle first and then the int key.
     */
    public static final String CHANGE_USER_LOGIN_ACTION = "com.huawei.gamebox.changeUserLogin";
    public static final String GAMEBOX_EXTRA_DATA = "gamebox_extra_data";
    public static final String KEY_GAMEBOX_CHANGEUSERLOGIN = "gamebox_changeUserLogin";
    public static final int VALUE_CHANGE_USER = 1;
    public static final int SERVICE_TYPE = 4;

    public static final String ORIENTATION_LANDSCAPE = "LANDSCAPE";
    public static final String ORIENTATION_PORTRAIT = "PORTRAIT";

    public static final String BUOY_SHOW_TYPE_PHONE = "TYPE_PHONE";
    public static final String BUOY_SHOW_TYPE_APPLICATION = "TYPE_APPLICATION";

    /**
     * The flag groups below reuse the same strings; for example, "1" is SHOW_BUOY_NOTICE,
     * SHOW_AND_CHECK_USER and CHECK_USER at once, so a value only has meaning once you know which
     * setting it was read for.
     */
    public static final String SHOW_BUOY_NOTICE = "1";

    public static final String HIDE_BUOY_NOTICE = "0";

    public static final String SHOW_AND_CHECK_USER = "1";

    public static final String SHOW_NO_CHECK_USER = "2";

    public static final String NO_SHOW_NOTICE = "3";

    public static final String CHECK_USER = "1";

    public static final String NO_CHECK_USER = "0";

    public static final String STORE_DATA_NAME = "buoy_store_data";

    public static final String NOTICE_FILE_PATH = "gamebox";
    public static final String NOTICE_FILE_NAME = "noticeFile.html";

    public static final String PACKAGENAME_HISPACE = "com.huawei.appmarket";
    public static final String PACKAGENAME_GAMEBOX = "com.huawei.gamebox";
    /**
     * BuoyJsObject passes these as the minVersion argument of isInstalled when it decides which
     * app handles earn-point requests and whether isNeedUpdate reports true.
     */
    public static final int HISPACE_EARNPOINT_VERSION = 2401;
    public static final int GAMEBOX_EARNPOINT_VERSION = 2401;
    public static final int GAMEBOX_MY_VERSION = 2401;
    public static final String GAMEBOX_DOWNLOAD_URL = "http://appstore.huawei.com/dl/C10059090";

    public static final String OPEN_INTERFACE_NAME = "com.huawei.appmarket.ext.public";
    /**
     * callHuaweiApp uses this template when the page passes no operation string, and it replaces
     * every $${USER_ID} marker with UserInfoUtil.getUserId().
     */
    public static final String OPEN_BUOY_EARNPOINT_OPERSTR = "{\"openId\":\"9\",\"params\":[{\"name\":\"flag\",\"type\":\"String\",\"value\":\"gameBoxSDK\"},{\"name\":\"userId\",\"type\":\"String\",\"value\":\"$${USER_ID}\"}]}";
    public static final String OPEN_BUOY_MY_OPERSTR = "{\"openId\":\"21\"}";
    public static final String OPEN_BUOY_WAP_OPERSTR = "{\"openId\":\"30\",\"params\":[{\"name\":\"url\",\"type\":\"encryptedString\",\"value\":\"$${URL}\"},{\"name\":\"userId\",\"type\":\"encryptedString\",\"value\":\"$${USER_ID}\"},{\"name\":\"hcrId\",\"type\":\"String\",\"value\":\"$${HCRID}\"},{\"name\":\"iv\",\"type\":\"String\",\"value\":\"$${IV}\"},{\"name\":\"packageName\",\"type\":\"String\",\"value\":\"$${PACKAGE_NAME}\"},{\"name\":\"WebViewFlowType\",\"type\":\"int\",\"value\":\"4\"}]}";

    public static final String THIRD_ID = "<THIRD_ID>";
    public static final String discussKey2 = "<DISCUSS_KEY2>";
    public static final String GAMEBOX_SIGN2 = "C6EB0182D76BC06501EB1";
    public static final String HISPACE_SIGN2 = "CEFD0A40D154BDEC4C4A7";
}
