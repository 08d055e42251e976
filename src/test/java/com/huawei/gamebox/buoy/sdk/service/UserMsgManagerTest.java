/*
 * Checks what login does with the server's user messages: tabs marked red are kept in SharedInfo,
 * and one coupon notification is posted that opens BaseDialogActivity. A second test restarts the
 * game with the server's red list emptied. It shows that stored red points come back while "my" is
 * red only on the first open.
 */
package com.huawei.gamebox.buoy.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

public class UserMsgManagerTest extends BuoyTestBase {
    @Test
    public void loginMarksMessageRedPointsAndPostsCouponNotification() throws Exception {
        // The server marks only "infor" red; "my" also comes out red on this first login without
        // being in the server's list.
        login(config -> config.getJSONObject("userMessages").put("red", new JSONArray().put("infor")));
        assertEquals(Arrays.asList("infor", "my"), redTabs());
        assertTrue(SharedInfo.getInstance(app).hasRedTab("infor"));

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Exactly one notification is expected, and its title, text and target activity are
        // checked in turn.
        assertEquals(1, notifications.size());
        Notification coupon = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_notification_title_game_coupon")),
                coupon.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A game coupon is waiting for you", coupon.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(BaseDialogActivity.class.getName(),
                shadowOf(coupon.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void storedRedPointsComeBackAtNextLoginAndMyIsRedOnlyOnFirstOpen() throws Exception {
        login(config -> config.getJSONObject("userMessages").put("red", new JSONArray().put("infor")));
        BuoyOpenSDK.getIntance().destroy(activity);
        // The app's server entry is removed and the red list emptied, so any red point after the
        // restart can only come from storage.
        editServer(config -> {
            config.getJSONObject("apps").remove(app.getPackageName());
            config.getJSONObject("userMessages").put("red", new JSONArray());
        });
        startGame();
        // "infor" returns from storage, while "my" is no longer red on the second start.
        assertEquals(Arrays.asList("infor"), redTabs());
    }
}
