/*
 * Waits for the download-complete broadcast of SelfUpdateManager's own download, then unregisters
 * itself and closes the manager's progress dialog.
 */
package com.huawei.gamebox.buoy.sdk.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver
{
    private SelfUpdateManager manager;

    DownloadReceiver(SelfUpdateManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                -1);
        // Broadcasts for other downloads, or with no id extra (read as -1), are ignored, and the
        // receiver stays registered.
        if (manager.downloadId != downloadID)
        {
            return;
        }
        if (context != null)
        {
            context.unregisterReceiver(manager.downloadReceiver);
        }
        if (manager.progressDialog != null)
        {
            manager.progressDialog.dismiss();
            manager.progressDialog = null;
        }
    }
}
