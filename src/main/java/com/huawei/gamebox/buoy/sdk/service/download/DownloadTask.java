package com.huawei.gamebox.buoy.sdk.service.download;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Downloads apk files through the system DownloadManager
 */
public final class DownloadTask {

    /**
     * Obtained once in the constructor and reused for every enqueue.
     */
    private DownloadManager downloadManager;

    private Context context;

    /**
     * @param context Context
     */
    public DownloadTask(Context context) {
        super();
        DebugConfig.d("DownloadService", " DownloadService\u521d\u59cb\u5316\u5f00\u59cb ");

        this.context = context;
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * @param downloadUrl  Download address
     * @param appName      Apply the name
     * @param apkSize      The size of the apk file (data returned on the client to the server in advance)
     * @param notiTips     Notification bar prompts
     * @param apkFileName  File Name + extension
     */
    public final void startDownload(String downloadUrl, String appName, int apkSize, String notiTips, String apkFileName) {
        // The resource text is used only when notiTips is null. An empty string is kept as given.
        String tips = SdkUtils.getStringResource(context, "buoy_download_notification_tips");
        if (null == notiTips) {
            notiTips = tips;
        }
        String fileName = apkFileName;
        if (null == fileName) {
            fileName = "upgrade.apk";
        }
        DebugConfig.d("DownloadService", " DownloadManager \u51c6\u5907\u4e0b\u8f7d downloadUrl=  " + downloadUrl
                + " , appName=" + appName + " , apkSize_= " + apkSize);
        Request request = null;
        // id that identifies this download process
        long downloadId = 0;
        // remember the expected apk size
        SdkConfig.getInstance().setApkSize(apkSize);
        // Stores the expected size before enqueueing, so it is in place before the completion
        // broadcast can arrive.
        Uri uri = Uri.parse(downloadUrl);
        request = new Request(uri);
        // Set which network types are allowed for the download
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        // Representing whether roaming is allowed to be downloaded. Roaming
        // network download may lead to a large amount of traffic consumption.
        request.setAllowedOverRoaming(false);
        // set mime type
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // For a URL with no known extension the lookup yields no type, and the request gets no
        // explicit MIME type.
        request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(downloadUrl)));
        // set title
        request.setTitle(appName);
        // set description
        request.setDescription(notiTips);
        // Set to display this download information in your notification bar
        request.setShowRunningNotification(true);
        // If you want to hide your notification bar, you can use
        // setNotificationVisibility(View.GONE),
        // but you need to apply permissions
        // <uses-permission
        // android:name="android.permission.DOWNLOAD_WITHOUT_NOTIFICATION" />
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setNotificationVisibility exists only from API 11, hence the version guard.
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
        }
        // Set whether this download process can be displayed in the "Downloads"
        // app interface, the default is true.
        request.setVisibleInDownloadsUi(true);
        // Set the file name and storage path
        request.setDestinationInExternalFilesDir(context,
                Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue returns the id that the completion broadcast carries in EXTRA_DOWNLOAD_ID.
        downloadId = downloadManager.enqueue(request);
        // Only the latest id is kept. An earlier download that is still running then stops
        // matching in DownloadBroadcastReceiver and is never installed.
        SdkConfig.getInstance().setDownloadId(downloadId);
        DebugConfig
                .d("DownloadService", " DownloadManager \u5f00\u59cb\u4e0b\u8f7d \u5df2\u7ecf\u52a0\u5165\u4e0b\u8f7d\u961f\u5217 id="
                        + SdkConfig.getInstance().getDownloadId());

    }
}
