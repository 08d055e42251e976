package com.huawei.gamebox.buoy.sdk.service.permissions;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Receives the end of a permission request that PermissionsActivity asked for.
 */
final class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getSimpleName();

    private Context context;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * A new helper on every call. It keeps only the context, for logging.
     */
    static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    /**
     * The request with this code has been answered by the user.
     */
    final void handleResult(int requestCode) {
        // Only logs. The grant result is not read here, so callers must check the permission
        // themselves.
        DebugConfig.i(TAG, "permission request finished, requestCode:" + requestCode + ", package:"
                + this.context.getPackageName());
    }
}
