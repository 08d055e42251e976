package com.huawei.gamebox.buoy.sdk.update.callback;

/**
 * 通知更新结果
 */
public interface UpdateCallback
{
    // 无新版本
    void onNoNewVersion();

    // 检查更新结果
    void onCheckResult(boolean success, String storeUrl);
}
