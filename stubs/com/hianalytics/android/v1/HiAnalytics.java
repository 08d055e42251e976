// Stand-in for the HiAnalytics SDK: no analytics server here, events are only logged.
package com.hianalytics.android.v1;

import android.content.Context;
import android.util.Log;

public final class HiAnalytics {
    private static final String TAG = "HiAnalytics";

    public static void onEvent(Context context, String event, String value) {
        Log.d(TAG, "onEvent " + event + "=" + value);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }
}
