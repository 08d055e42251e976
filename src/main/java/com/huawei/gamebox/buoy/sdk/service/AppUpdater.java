/*
 * Starts apk downloads through DownloadTask. startUpdate downloads the game's own new version from
 * the UpdateInfo given at construction and labels it with the game's app name. downloadApk
 * downloads any package from a given url.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 下载安装包：游戏自身的新版本，或网页要求下载的应用。
 */
public final class AppUpdater {
    private static final String TAG = AppUpdater.class.getSimpleName();

    private UpdateInfo updateInfo;

    private Context context;

    public AppUpdater(UpdateInfo updateInfo, Context context) {
        this.updateInfo = updateInfo;
        this.context = context;
    }

    /**
     * 下载游戏的新版本，通知栏显示游戏的名称
     */
    public void startUpdate() {
        String appName = SdkUtils.getAppInfo(context).getName();
        DebugConfig.d(TAG, "start update, " + updateInfo.toString());
        // The game's own package name names the file; for example, com.example.game gives
        // com.example.game.apk.
        downloadApk(context.getPackageName(), updateInfo.getDownUrl(), appName, updateInfo.getApkSize());
    }

    /**
     * 下载指定的应用
     */
    public void downloadApk(String packageName, String url, String name, int size) {
        DebugConfig.d(TAG, "download apk, packageName:" + packageName);
        // Each call creates a new DownloadTask.
        new DownloadTask(context).startDownload(url, name, size, null, packageName + ".apk");
    }
}
