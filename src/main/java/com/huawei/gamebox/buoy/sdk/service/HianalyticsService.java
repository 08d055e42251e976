/*
 * Lazily created singleton that passes events and pause/resume calls to HiAnalytics only while
 * enabled. enabled starts false and is set only by refreshUserExperience from the secure setting
 * user_experience_involved, so until that runs every report is a no-op.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class HianalyticsService {
    private static HianalyticsService instance;
    private boolean enabled = false;

    public static HianalyticsService getInstance() {
        synchronized (HianalyticsService.class) {
            if (instance == null) {
                instance = new HianalyticsService();
            }
        }
        return instance;
    }

    public final void reportEvent(Context context, String event, String value) {
        if (this.enabled) {
            // The value is sent as value|userId|package, e.g. "01|123|com.x"; event 15060106 drops
            // the user id and becomes "01|com.x".
            String reportValue = value + "|" + UserInfoUtil.getUserId() + "|" + context.getPackageName();
            if ("15060106".equals(event)) {
                reportValue = value + "|" + context.getPackageName();
            }
            DebugConfig.d("HianalyticService", "checkHianalyticPluginLoad=true key= " + event + " value=" + reportValue);
            HiAnalytics.onEvent(context, event, reportValue);
        }
    }

    public final void onPause(Context context) {
        if (this.enabled) {
            DebugConfig.d("HianalyticService", "onPause= ");
            HiAnalytics.onPause(context);
        }
    }

    public final void onResume(Context context) {
        if (this.enabled) {
            DebugConfig.d("HianalyticService", "onResume= ");
            HiAnalytics.onResume(context);
        }
    }

    public static void resetInstance() {
        instance = null;
    }

    public final void refreshUserExperience(Context context) {
        int experience = 0;
        try {
            experience = Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0);
        } catch (Exception e) {
            DebugConfig.e("HianalyticService", "setOpenUserExperienceInvolved exception", e);
        }
        DebugConfig.d("HianalyticService", "experience = " + experience);
        // Only exactly 1 enables reporting; a missing setting or a failed read leaves experience
        // at 0, which disables it.
        if (experience == 1) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }
}
