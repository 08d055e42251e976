/*
 * Decides whether the installed game box app can serve a feature, and prompts the user to get it
 * when not. isVersionSupported compares the installed version code with the version required by
 * the matching tab in SdkConfig. checkRecordFeature applies it to the tab whose statKey_ is
 * "record". checkGameBoxSign validates the installed package against the comma-separated
 * signatures stored by setGameSign, falling back to a plain install check when none are stored.
 * showDownloadDialog opens BaseDialogActivity with a GameBoxUpdateListener.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.update.SelfUpdateManager;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.service.SignatureChecker;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.List;

public class GameBoxManager {
    static String TAG = GameBoxManager.class.getSimpleName();
    private static GameBoxManager instance = null;
    private String gameSign = null;

    public static synchronized GameBoxManager getInstance() {
        if (instance == null) {
            instance = new GameBoxManager();
        }
        return instance;
    }

    /**
     * Also sets SelfUpdateManager's update mode: 0 on entry, then 1 when the installed version
     * code is negative, meaning the package is absent.
     */
    public static boolean isVersionSupported(Context context, String tabId) {
        boolean supported = false;
        if (context == null || tabId == null) {
            return false;
        }
        int installedVersionCode = DeviceInfo.getInstalledVersionCode(context, "com.huawei.gamebox");
        SelfUpdateManager.getInstance().setUpdateMode(0);
        if (installedVersionCode < 0) {
            SelfUpdateManager.getInstance().setUpdateMode(1);
            return false;
        }
        String requiredVersion = "";
        List<TabInfo> tabs = SdkConfig.getInstance().getTabInfos();
        if (tabs == null) {
            return false;
        }
        for (TabInfo tabInfo : tabs) {
            if (tabId.equals(tabInfo.tabId_)) {
                requiredVersion = tabInfo.versioncode_;
                DebugConfig.d(TAG, "the tab info is:" + tabInfo.toString());
                break;
            }
        }
        // Example: installed 70100 against required "70000" gives true; an installed code below
        // the required one gives false.
        if (installedVersionCode >= StringUtil.toInteger(requiredVersion)) {
            supported = true;
        }
        DebugConfig.d(TAG, "the feature needs higher version gamebox, current vesion:" + installedVersionCode + ", request version:" + requiredVersion);
        return supported;
    }

    public static void showDownloadDialog(Context context) {
        if (context == null) {
            DebugConfig.e(TAG, "params is invalid: the context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, BaseDialogActivity.class);
        intent.putExtra("title", context.getString(SdkUtils.getStringId(context, "buoy_dialog_download_gamebox_title")));
        intent.putExtra("content", context.getString(SdkUtils.getStringId(context, "buoy_dialog_download_gamebox_tips")));
        intent.putExtra("ok", context.getString(SdkUtils.getStringId(context, "buoy_confirm")));
        intent.putExtra("cancel", context.getString(SdkUtils.getStringId(context, "buoy_cancel")));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The listener and reset go through static BaseDialogActivity members and are applied
        // before the activity starts.
        BaseDialogActivity.setListener(new GameBoxUpdateListener(context));
        BaseDialogActivity.reset();
        context.startActivity(intent);
    }

    /**
     * Returns true at the first matching signature; e.g. "a,b" checks a and then b.
     */
    public final boolean checkGameBoxSign(Context context) {
        if (StringUtil.isNull(this.gameSign)) {
            DebugConfig.d(TAG, "do not get the sign of gamebox from server, check it using local sign");
            return SdkUtils.isInstalled(context, "com.huawei.gamebox");
        }
        for (String sign : this.gameSign.split(",")) {
            if (SignatureChecker.isPackageInstalledWithSign(context, "com.huawei.gamebox", sign)) {
                return true;
            }
        }
        DebugConfig.d(TAG, "the sign of gamebox is not valid");
        return false;
    }

    /**
     * Returns 1 when there are no tabs or no record tab, 0 when the installed version supports it,
     * and 2 when it does not, including when the package is absent.
     */
    public static int checkRecordFeature(Context context) {
        List<TabInfo> tabs = SdkConfig.getInstance().getTabInfos();
        if (tabs == null) {
            return 1;
        }
        String recordTabId = null;
        for (TabInfo tabInfo : tabs) {
            if ("record".equals(tabInfo.statKey_)) {
                recordTabId = tabInfo.tabId_;
                break;
            }
        }
        if (recordTabId == null) {
            return 1;
        }
        if (isVersionSupported(context, recordTabId)) {
            return 0;
        }
        return 2;
    }

    public final void setGameSign(String aGameSign) {
        this.gameSign = aGameSign;
    }
}
