/*
 * Logging wrapper over android.util.Log that the other files here call: each method writes only
 * while the static isLog switch is on, which starts false and changes only through setLog, and
 * each tag is prefixed with "DebugConfig_" so all SDK output shares one filterable prefix.
 */
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

public class DebugConfig {

    private static boolean isLog = false;

    public static void setLog(boolean logFlag) {
        isLog = logFlag;
    }

    public static final String TAG = "DebugConfig_";

    public DebugConfig() {
    }

    public static void d(String tag, String msg) {
        // A null message becomes the text "null", so Log never receives a null message.
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.w(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.e(TAG + tag, msg);
        }
    }

    /**
     * Prints the whole stack trace as a single debug-level entry rather than at error level, and
     * unlike the other methods takes no message.
     */
    public static void ept(String tag, Exception exception) {
        if (isLog) {
            Log.d(TAG + tag, Log.getStackTraceString(exception));
        }
    }

    public static void e(String tag, String msg, Exception exception) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.e(TAG + tag, msg, exception);
        }
    }

    public static void e(String tag, String msg, Throwable exception) {
        if (msg == null) {
            msg = "null";
        }
        if (isLog) {
            Log.e(TAG + tag, msg, exception);
        }
    }
}
