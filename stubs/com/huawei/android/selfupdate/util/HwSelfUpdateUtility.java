// Stand-in for the self-update SDK's HwSelfUpdateUtility: holds the check URL and the download URL
// of the last successful check.
package com.huawei.android.selfupdate.util;

public final class HwSelfUpdateUtility {
    private static volatile String checkUrl;

    private static final AppInfo APP_INFO = new AppInfo();

    public static final class AppInfo {
        public volatile String DOWNLOADURL;
    }

    public static void setCheckUrl(String url) {
        checkUrl = url;
    }

    public static String getCheckUrl() {
        return checkUrl;
    }

    public static AppInfo getApplicationInfo() {
        return APP_INFO;
    }
}
