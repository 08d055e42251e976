/*
 * Handles DownloadManager broadcasts for the APK download the SDK queued. On completion it acts
 * only when the finished id matches the id saved in SdkConfig. It looks up the successful row to
 * get the local file and byte count and checks that count against the expected size, also saved in
 * SdkConfig. It then launches the install intent. A click on the download notification opens the
 * system Downloads list instead.
 */
package com.huawei.gamebox.buoy.sdk.service.download;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.gamebox.buoy.sdk.core.util.AppUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The id saved when the download was queued; completions carrying any other id are
            // ignored.
            long id = SdkConfig.getInstance().getDownloadId();
            int downloadSize = 0;
            int apkSize = SdkConfig.getInstance().getApkSize();
            DebugConfig.d("DownloadBroadcastReceiver", " download complete! downId = " + downId + "，id=" + id);
            // downloading
            if (downId == id) {
                // judgmentdownloadSatus
                Query query = new Query().setFilterById(downId).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                // The query only matches successful rows, so a failed download returns no row and
                // filePath and downloadSize keep their starting values.
                String filePath = "";

                Cursor cursor = null;
                try {
                    DownloadManager downloadManager = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    cursor = downloadManager.query(query);
                    DebugConfig.d("DownloadBroadcastReceiver", " download complete! c = " + cursor);
                    if (cursor != null && cursor.moveToFirst()) {
                        DebugConfig.d("DownloadBroadcastReceiver", " download complete! c.moveToFirst = true");
                        // COLUMN_LOCAL_URI holds a URI with a scheme, not a plain path; it is
                        // converted below.
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                        downloadSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    }
                } catch (Exception e) {
                    DebugConfig.e("DownloadBroadcastReceiver",
                            " download complete! downloadManager.query(query) error = " + e.getMessage());
                } finally {
                    // Closed in finally so the cursor is released even when the query or a column
                    // lookup throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                DebugConfig.d("DownloadBroadcastReceiver", " download complete! filePath = " + filePath);
                DebugConfig.d("DownloadBroadcastReceiver",
                        " download complete! apkSize = " + apkSize + ", downloadedSize=" + downloadSize);
                String fileAbsPath = "";
                try {
                    Uri uri = Uri.parse(filePath);
                    // getPath drops the scheme and leaves the file system path that the install
                    // intent is built from.
                    fileAbsPath = uri.getPath();
                    DebugConfig.d("DownloadBroadcastReceiver", " download complete! filePathStr = " + fileAbsPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // whether the download has been downloaded
                if (!StringUtil.isNull(fileAbsPath)
                        && ((apkSize > 0 && apkSize == downloadSize) || apkSize == -1)) {
                    // use the system to install apk
                    Intent install = AppUtils.createInstallIntent(fileAbsPath);
                    // Reached only with a path and a size match. An apkSize of -1 skips the check,
                    // and a positive apkSize must equal the downloaded bytes: 5242880 against
                    // 5242880 installs, and 5242880 against 5000000 logs an error. An apkSize of 0
                    // never installs.
                    context.startActivity(install);
                    DebugConfig.d("DownloadBroadcastReceiver", " startActivity getNomalInstallIntent = " + install.toString());
                } else {
                    DebugConfig.e("DownloadBroadcastReceiver", "file size error! download size = " + downloadSize
                            + ", apkSize = " + apkSize);
                }
            }

        }
        // Click on the notification bar
        if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // Checked separately from the completion case, so either action is handled on its own.
            DebugConfig.d("DownloadBroadcastReceiver", " download clicked  ");
            Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // Add it to the mission stack
            viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity,
            // and Android requires a new task to start an activity from one.
            context.startActivity(viewDownloadIntent);
        }
    }

}
