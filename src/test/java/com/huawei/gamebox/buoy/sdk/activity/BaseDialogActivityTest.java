/*
 * Tests the SDK's dialog Activity. Confirm downloads the game center through DownloadManager, and
 * the finished file is then opened for install. Cancel closes the dialog without any download. A
 * timeOut extra counts down on the cancel label and then cancels. A dialog created on the
 * application context can be shown without throwing. The download dialog is reached through the
 * buoy: a game center that is too old for the gift tab makes the tab start the dialog, and
 * Robolectric then builds it from the recorded Intent.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.widget.BaseDialog;
import com.huawei.gamebox.buoy.sdk.widget.DialogClickListener;

import demo.GameHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BaseDialogActivityTest extends BuoyTestBase {
    @Test
    public void confirmDownloadsNewerGameCenterAndInstallsItWhenDone() throws Exception {
        BaseDialogActivity dialog = openDownloadDialog();
        button("base_okBtn").performClick();
        // Confirm must finish the dialog before anything else is checked.
        assertTrue(dialog.isFinishing());

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The request may be enqueued after the click returns, so the test idles until the shadow
        // holds exactly one.
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        // The request is looked up by the id the SDK stored in SdkConfig, so a stored id that
        // differs from the enqueued one fails here.
        long id = SdkConfig.getInstance().getDownloadId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals("http://market.example:8080/apk/gamebox.apk", request.getUri().toString());
        // Marking the request successful and broadcasting completion with the same id simulates
        // the finished download. Idling the looper then lets the receiver run.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The install Intent must point at the download's destination file with the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(request.getDestination().getPath(), install.getData().getPath());
    }

    @Test
    public void couponDialogConfirmDownloadsGameCenterDirectly() throws Exception {
        // With the data file unchanged, login leaves at least one notification. The test takes the
        // first one as the coupon.
        login(config -> { });
        Notification coupon = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The dialog Activity is built from the Intent saved in the notification's content
        // PendingIntent.
        Robolectric.buildActivity(BaseDialogActivity.class, shadowOf(coupon.contentIntent).getSavedIntent()).setup();
        button("base_okBtn").performClick();
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The count is checked right after the click, without await, so on this path the request
        // must be enqueued before the click returns.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(SdkConfig.getInstance().getDownloadId()));
        // The download is titled with the game center's app name resource.
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_gamebox_appname")), request.getTitle().toString());
    }

    @Test
    public void cancelClosesWithoutDownloading() throws Exception {
        BaseDialogActivity dialog = openDownloadDialog();
        button("base_cancelBtn").performClick();
        // Settling first lets any late background work run, so a download started by cancel would
        // still show in the count.
        settle();
        assertTrue(dialog.isFinishing());
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void countdownCancelsOnItsOwn() {
        List<String> clicks = new ArrayList<String>();
        // The listener is registered through the class before the Activity is built, so the
        // countdown's cancel reaches it.
        BaseDialogActivity.setListener(new DialogClickListener() {
            public void onPositiveClick(View view) {
                clicks.add("ok");
            }

            public void onNegativeClick(View view) {
                clicks.add("cancel");
            }
        });
        BaseDialogActivity dialog = Robolectric.buildActivity(BaseDialogActivity.class, new Intent(app, BaseDialogActivity.class)
                .putExtra("title", "Coupon").putExtra("cancel", "Later").putExtra("timeOut", 2L)).setup().get();
        // A timeOut of 2 shows as the cancel text followed by the seconds left in parentheses. One
        // second later it reads 1.
        assertEquals("Later(2)", button("base_cancelBtn").getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Later(1)", button("base_cancelBtn").getText().toString());
        // Two more seconds takes the total to 3, past the 2-second countdown, so cancel fires
        // exactly once and the Activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[cancel]", clicks.toString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void countdownWithoutCancelTextCountsOnTheDefaultLabel() {
        Robolectric.buildActivity(BaseDialogActivity.class, new Intent(app, BaseDialogActivity.class)
                .putExtra("title", "Coupon").putExtra("timeOut", 2L)).setup();
        // Without a cancel extra, the countdown is appended to the default label, which reads
        // Cancel here.
        assertEquals("Cancel(2)", button("base_cancelBtn").getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Cancel(1)", button("base_cancelBtn").getText().toString());
    }

    @Test
    public void dialogOnTheApplicationContextDoesNotCrashItsCaller() {
        // The application context is not an Activity. The test passes as long as show returns
        // without throwing.
        BaseDialog.create(app, "Coupon", "A game coupon is waiting for you").show();
    }

    @Test
    public void dialogWidthReadsTheScreenOnceAContextIsGiven() throws Exception {
        // The screen metrics are cached in a static field, so it is cleared through reflection.
        // Otherwise a value left by an earlier test would answer the null-context call.
        Field cached = DeviceInfo.class.getDeclaredField("displayMetrics");
        cached.setAccessible(true);
        cached.set(null, null);
        // With no context and nothing cached, the minimum side is 0; once a context is given, it
        // is read from the screen.
        assertEquals(0, DeviceInfo.getMinScreenSide(null));
        assertTrue(DeviceInfo.getMinScreenSide(app) > 0);
    }

    /** The download dialog as a tab offers it when the game center is too old for the tab. */
    private BaseDialogActivity openDownloadDialog() throws Exception {
        startBuoy(config -> { });
        // Each test first installs version 80000. Dropping to 60000 after startup makes the gift
        // tab offer the download instead of its page.
        GameHost.installGameCenter(app, 60000);
        // The first tap opens the half-hidden buoy and the second opens the big window holding the
        // tabs.
        tapTwice(showBuoy());
        clickTab("gift");
        // Robolectric only records started Activities, so the dialog is built from the next
        // recorded Intent.
        return Robolectric.buildActivity(BaseDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static Button button(String id) {
        // The buttons belong to the dialog the Activity shows, so they are looked up in the latest
        // dialog by resource name, using that dialog's context.
        return (Button) ShadowDialog.getLatestDialog().findViewById(SdkUtils.getViewId(ShadowDialog.getLatestDialog().getContext(), id));
    }
}
