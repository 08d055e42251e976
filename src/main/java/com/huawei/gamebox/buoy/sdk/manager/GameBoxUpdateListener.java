/*
 * Listener for the game box download prompt. A positive click builds a SelfUpdateInfo for the game
 * box package with its installed version code and a fixed check address, then hands it to
 * SelfUpdateManager.checkUpdate. A negative click only logs.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.update.SelfUpdateManager;
import com.huawei.gamebox.buoy.sdk.update.SelfUpdateInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class GameBoxUpdateListener extends ClickListenerAdapter {
    private Context context = null;

    GameBoxUpdateListener(Context context) {
        this.context = context;
    }

    public final void onPositiveClick(View v) {
        SelfUpdateInfo updateInfo = new SelfUpdateInfo();
        updateInfo.setSavePath(this.context.getString(SdkUtils.getStringId(this.context, "buoy_gamebox_appname")));
        updateInfo.setName("com.huawei.gamebox");
        // Sends the installed version code unchanged; isVersionSupported treats a negative value
        // as the package not being installed.
        updateInfo.setVersionCode(DeviceInfo.getInstalledVersionCode(this.context, "com.huawei.gamebox"));
        updateInfo.setCheckUrl("https://update.example/hispace/v2/CheckEx.action");
        SelfUpdateManager.getInstance().checkUpdate(this.context, updateInfo);
    }

    public final void onNegativeClick(View v) {
        DebugConfig.d(GameBoxManager.TAG, "ths user cancel to update the latest gamebox version");
    }
}
