/*
 * Tests PermissionsActivity.launch end to end. The launched activity requests the given
 * permissions with the caller's request code. It does not request them again when recreated, and
 * it finishes once the result arrives.
 */
package com.huawei.gamebox.buoy.sdk.service.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.huawei.gamebox.buoy.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class PermissionsActivityTest extends SdkTestBase {
    @Test
    public void asksOnceAndFinishesWithTheAnswer() {
        String[] permissions = {Manifest.permission.CAMERA};
        PermissionsActivity.launch(activity, 7, permissions);
        ActivityController<PermissionsActivity> controller =
                Robolectric.buildActivity(PermissionsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);

        controller.recreate();
        // After recreation the new instance makes no request, so a configuration change does not
        // prompt the user twice.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        // The result is delivered by hand with the same code 7 that was requested.
        controller.get().onRequestPermissionsResult(7, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(controller.get().isFinishing());
    }
}
