/*
 * Asks the user for a set of runtime permissions and passes the outcome to PermissionHelper.
 * launch starts the activity with the permissions and request code as extras. onCreate issues the
 * request once, onSaveInstanceState keeps the code across recreation, and
 * onRequestPermissionsResult forwards the code and closes the activity.
 */
package com.huawei.gamebox.buoy.sdk.service.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class PermissionsActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "requested_permissions";
    public static final String EXTRA_REQUEST_ID = "request_code";
    private int mRequestCode = -1;

    public static void launch(Context context, int requestCode, String... permissions) {
        // The application context needs FLAG_ACTIVITY_NEW_TASK, which lets callers start this from
        // any context, not only an activity.
        Intent intent = new Intent(context.getApplicationContext(), PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_ID, requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A value of -1 means no request has been made yet; any other saved code shows the request
        // already went out.
        this.mRequestCode = bundle != null ? bundle.getInt(EXTRA_REQUEST_ID, -1) : -1;
        // Only request on a fresh start, not after the activity was recreated
        if (this.mRequestCode == -1) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String[] permissions = extras.getStringArray(EXTRA_PERMISSIONS);
                // If the extra is absent, getInt returns 0, not -1, so a later recreation still
                // skips requesting.
                this.mRequestCode = extras.getInt(EXTRA_REQUEST_ID);
                requestPermissions(permissions, this.mRequestCode);
            }
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Without this, a rotation while the dialog is open would request the permissions a second
        // time.
        bundle.putInt(EXTRA_REQUEST_ID, this.mRequestCode);
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.mRequestCode = requestCode;
        // The activity finishes right after the helper is told, since it exists only for this one
        // request.
        PermissionHelper.with(this).handleResult(requestCode);
        finish();
    }
}
