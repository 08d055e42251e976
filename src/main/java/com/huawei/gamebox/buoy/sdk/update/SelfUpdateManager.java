/*
 * Runs the self-update check and download from a singleton. checkUpdate shows a progress dialog
 * and starts the check in one of two ways. Mode 0 uses HwSelfUpdate with VersionCheckHandler, and
 * any other mode uses a StoreTask with StoreCallbackHandler. Both report back through the
 * UpdateCallback methods here. A failed or empty check ends the wait with a toast. A successful
 * one registers DownloadReceiver and starts a DownloadTask, and the receiver matches the broadcast
 * against downloadId before closing the dialog. updateApp is a separate static path that hands
 * SdkConfig's update info to AppUpdater.
 */
package com.huawei.gamebox.buoy.sdk.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import com.huawei.android.selfupdate.main.HwSelfUpdate;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.update.callback.StoreCallbackHandler;
import com.huawei.gamebox.buoy.sdk.update.callback.UpdateCallback;
import com.huawei.gamebox.buoy.sdk.update.callback.VersionCheckHandler;
import com.huawei.gamebox.buoy.sdk.net.bean.OTAUpdateRequestBean;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.AppUpdater;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog;

/**
 * 自升级管理类。单例
 */
public class SelfUpdateManager implements UpdateCallback
{
    /**
     * Created lazily under the class lock in getInstance, together with selfUpdate and an empty
     * SelfUpdateInfo. checkUpdate only ever replaces updateInfo with a non-null value.
     */
    private static SelfUpdateManager instance;

    private SelfUpdateInfo updateInfo;

    // 0--使用HwSelfUpdate检查升级，其他--通过商店接口查询
    private int updateMode = 0;

    private static String TAG = SelfUpdateManager.class.getSimpleName();

    /**
     * Shared with DownloadReceiver, which dismisses and clears it. Null means no dialog is
     * showing.
     */
    ProgressDialog progressDialog;

    /**
     * Read from SdkConfig right after startDownload. DownloadReceiver acts only on a broadcast
     * that carries this id.
     */
    long downloadId;

    /**
     * Registered on each successful check. It unregisters itself when a broadcast with the
     * matching id arrives, and is unregistered at once when the download cannot start.
     */
    BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    /**
     * Set by the last valid checkUpdate call, and used by the later callbacks for strings, toasts
     * and receiver registration.
     */
    private Context context;

    private static HwSelfUpdate selfUpdate = null;

    /**
     * 获取单例
     */
    public static synchronized SelfUpdateManager getInstance()
    {
        if (instance == null)
        {
            instance = new SelfUpdateManager();
            selfUpdate = new HwSelfUpdate();
            instance.updateInfo = new SelfUpdateInfo();
        }
        return instance;
    }

    /**
     * 检查更新
     */
    public final void checkUpdate(Context context, SelfUpdateInfo updateInfo)
    {
        // Null arguments return at once, leaving the earlier context and update info and showing
        // no dialog.
        if (context != null && updateInfo != null)
        {
            this.context = context;
            this.updateInfo = updateInfo;
        }
        else
        {
            return;
        }
        // The progress dialog stays up until onNoNewVersion, a failed onCheckResult, a download
        // that cannot start, or the matching download-complete broadcast dismisses it.
        progressDialog = new ProgressDialog(context,
                SdkUtils.getStyleId(context, "buoy_progressDialog"));
        progressDialog.setCancelable(true);
        progressDialog.setMessage(context.getString(SdkUtils.getStringId(
                context, "buoy_download_gamebox_tips")));

        progressDialog.show();

        // The check URL and the cpId parameter apply only to the HwSelfUpdate path. The store path
        // builds its request from the context and the app name.
        if (updateMode == 0)
        {
            HwSelfUpdateUtility.setCheckUrl(updateInfo.getCheckUrl());
            VersionCheckHandler handler = new VersionCheckHandler(this);
            selfUpdate.addParam("cpId", BuoyOpenSDK.getIntance().cpId);
            selfUpdate.startCheckNewVersion(updateInfo.getName(), context,
                    handler);
        }
        else
        {
            OTAUpdateRequestBean otaStoreRequestBean = OTAUpdateRequestBean
                    .newInstance(context, updateInfo.getName());
            StoreCallbackHandler storeHandler = new StoreCallbackHandler(this);
            StoreTask storeTask = new StoreTask(otaStoreRequestBean,
                    storeHandler, context);
            storeTask.execute(otaStoreRequestBean);
        }
    }

    /**
     * 取得当前升级相关信息
     */
    public final SelfUpdateInfo getUpdateInfo()
    {
        return this.updateInfo;
    }

    /**
     * 设置升级模式
     */
    public final void setUpdateMode(int mode)
    {
        this.updateMode = mode;
    }

    @Override
    public final void onNoNewVersion()
    {
        // context is null only when checkUpdate has never received valid arguments.
        if (this.context == null)
        {
            DebugConfig.e(TAG, "checkUpdateResult: the context is null");
            return;
        }
        endWait("buoy_msg_no_new_version");
    }

    /**
     * Closes the progress dialog, if one is shown, and toasts the named string.
     */
    private void endWait(String messageName)
    {
        // The dialog may already be gone, so it is closed only if still set. The toast is shown
        // either way.
        if (this.progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        String message = SdkUtils.getStringResource(context, messageName);
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCheckResult(boolean success, String storeUrl)
    {
        // A failed check shows the same message as having no new version.
        if (!success)
        {
            endWait("buoy_msg_no_new_version");
            return;
        }
        IntentFilter intentFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, intentFilter);
        DownloadTask downloadTask = new DownloadTask(context);
        try
        {
            String notificationTitle = context.getString(SdkUtils.getStringId(
                    context, "buoy_download_notification_tips"));
            // The file name is the update name plus .apk, so a name of foo is saved as foo.apk.
            downloadTask.startDownload(storeUrl, updateInfo.getSavePath(), -1,
                    notificationTitle, updateInfo.getName() + ".apk");
            // If startDownload throws, this line is skipped and the catch below undoes the
            // receiver and the dialog.
            downloadId = SdkConfig.getInstance().getDownloadId();
        }
        catch (Exception e)
        {
            DebugConfig.e(TAG, "download wallet exception:", e);
            context.unregisterReceiver(downloadReceiver);
            endWait("buoy_download_failed");
        }
    }

    /**
     * 直接调用SDK的自升级功能的方法
     */
    public static void updateApp(Context context, IGameCallBack callback)
    {
        // Does not depend on the singleton's state: it reads SdkConfig's update info and reports
        // 2001 when there is none and 2002 when startUpdate throws. callback must be non-null on
        // those paths.
        if (SdkConfig.getInstance().getUpdateInfo() == null)
        {
            DebugConfig.e(TAG, "updateInfo is null");
            callback.onUpdateError(2001);
            return;
        }
        DebugConfig.d(TAG, "UpdateService init");
        AppUpdater appUpdater = new AppUpdater(SdkConfig.getInstance().getUpdateInfo(), context);
        try
        {
            appUpdater.startUpdate();
        }
        catch (Exception ex)
        {
            DebugConfig.e(TAG,
                    "updateApp exception:" + ex.getMessage());
            callback.onUpdateError(2002);
        }
    }
}
