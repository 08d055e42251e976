/*
 * Adapts HwSelfUpdate's check results to UpdateCallback. A failed check, a null result or a server
 * version not above the local one becomes onNoNewVersion. A newer version becomes onCheckResult
 * with the download URL. The local version is read from SelfUpdateManager's singleton, so it
 * reflects the info passed to the last valid checkUpdate.
 */
package com.huawei.gamebox.buoy.sdk.update.callback;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.gamebox.buoy.sdk.update.SelfUpdateManager;
import com.huawei.gamebox.buoy.sdk.update.SelfUpdateInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 升级检查回调
 */
public class VersionCheckHandler extends AppCheckNewVersionHandler
{
    /**
     * Used without a null check, so it must be set.
     */
    private UpdateCallback callback;

    private static String TAG = VersionCheckHandler.class.getSimpleName();

    public VersionCheckHandler(UpdateCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void handleCheckFailed(int errorCode)
    {
        DebugConfig.e(TAG, "handleCheckFailed errorCode:"
                + errorCode);
        // To SelfUpdateManager a failed check looks the same as having no new version.
        callback.onNoNewVersion();
    }

    @Override
    public void handleCheckSuccess(AppNewVersionInfo versionInfo)
    {
        if (versionInfo == null)
        {
            callback.onNoNewVersion();
            return;
        }
        DebugConfig.d(TAG,
                "handleCheckSuccess versionInfo:   VERSION_CODE:" + versionInfo.VERSION_CODE
                        + "  VERSION_NAME:" + versionInfo.VERSION_NAME
                        + "  DESCRIPTION:" + versionInfo.DESCRIPTION
                        + "  BYTESIZE:" + versionInfo.BYTESIZE
                        + "  AUTOPOLLYINCYCLE:" + versionInfo.AUTOPOLLYINCYCLE
                        + "  FORCEREMIND:" + versionInfo.FORCEREMIND + "  NAME:"
                        + versionInfo.NAME);
        if (!isNeedUpdate(versionInfo.VERSION_CODE))
        {
            callback.onNoNewVersion();
        }
        else
        {
            // The URL comes from HwSelfUpdateUtility's application info, not from the versionInfo
            // argument.
            String storeUrl = HwSelfUpdateUtility.getApplicationInfo().DOWNLOADURL;
            callback.onCheckResult(true, storeUrl);
        }
    }

    /**
     * 判断是否需要升级
     * @param versionCode 服务器返回的版本号
     * @return 服务器版本号大于当前版本号时返回true
     */
    private static boolean isNeedUpdate(String versionCode)
    {
        SelfUpdateInfo updateInfo = SelfUpdateManager.getInstance().getUpdateInfo();
        if (updateInfo == null)
        {
            DebugConfig.e(TAG, "the application info is null");
            return false;
        }
        try
        {
            // Example: server "12" against local 11 gives true, and "11" gives false. A value such
            // as "1.2" throws, is logged and gives false.
            int serverVersionCode = Integer.parseInt(versionCode);
            if (serverVersionCode > updateInfo.getVersionCode())
            {
                return true;
            }
        }
        catch (Exception e)
        {
            DebugConfig.e(TAG,
                    "isNeedUpdate Exception:" + e.toString());
        }
        return false;
    }
}
