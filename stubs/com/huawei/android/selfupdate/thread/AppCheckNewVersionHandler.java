// Stand-in for the self-update SDK's AppCheckNewVersionHandler: what HwSelfUpdate.startCheckNewVersion
// reports to, on the main thread.
package com.huawei.android.selfupdate.thread;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;

public abstract class AppCheckNewVersionHandler {
    public abstract void handleCheckFailed(int errorCode);

    public abstract void handleCheckSuccess(AppNewVersionInfo versionInfo);
}
