package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Listener for the checks the SDK starts by itself (after login), where no game listener waits for
 * the result; the results are only logged.
 */
final class DefaultAuthListener implements AuthListener {

    @Override
    public final void onCheckResult(int checkResult) {
        // Nothing is retried or shown. The result reaches only the log.
        DebugConfig.i(RealNameChecker.LOG_TAG, "default listener, check result:" + checkResult);
    }

    @Override
    public final void onUpdateResult(int updateResult) {
        DebugConfig.i(RealNameChecker.LOG_TAG, "default listener, update result:" + updateResult);
    }
}
