/*
 * Checks GameBoxManager's use of the game center. The record-feature check gives 0 before the game
 * center is installed, 2 once version 69999 is installed, and 1 when the server sends no record
 * tab. Without the game center, a gift tab click opens a dialog whose OK button starts a store
 * download through DownloadManager.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;
import com.huawei.gamebox.buoy.sdk.widget.FirstUsageView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;

import demo.GameHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class GameBoxManagerTest extends BuoyTestBase {
    @Test
    public void recordFeatureFollowsGameCenterVersion() throws Exception {
        startBuoy(config -> { });
        // 0 is the result with no game center package installed.
        assertEquals(0, GameBoxManager.checkRecordFeature(activity));
        GameHost.installGameCenter(app, 69999);
        assertEquals(2, GameBoxManager.checkRecordFeature(activity));
        shadowOf(app.getPackageManager()).removePackage(BuoyConstant.PACKAGENAME_GAMEBOX);
        // Removing the package afterwards still reads 2, so the value does not follow a later
        // uninstall in the same run.
        assertEquals(2, GameBoxManager.checkRecordFeature(activity));
    }

    @Test
    public void withoutRecordTabTheBuoyShowsWithoutGuide() throws Exception {
        // Dropping the first tab in the config removes the record tab, which gives 1 and shows the
        // buoy with no first-use guide.
        startBuoy(config -> config.getJSONArray("tabs").remove(0));
        assertEquals(1, GameBoxManager.checkRecordFeature(activity));
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        assertNotNull(window(FloatWindowSmallView.class));
        assertNull(window(FirstUsageView.class));
    }

    @Test
    public void withoutGameCenterTheDownloadComesFromTheStore() throws Exception {
        startBuoy(config -> { });
        tapTwice(showBuoy());
        // The game center is removed only after the big window is open, so just the gift click
        // sees it missing.
        shadowOf(app.getPackageManager()).removePackage(BuoyConstant.PACKAGENAME_GAMEBOX);
        clickTab("gift");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Robolectric only records the started intent, so the dialog activity is built from it by
        // hand.
        Robolectric.buildActivity(BaseDialogActivity.class, dialog).setup();
        ShadowDialog.getLatestDialog().findViewById(SdkUtils.getViewId(app, "base_okBtn")).performClick();

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The download request is made off the test thread, so the test waits until it is queued.
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        // The request is found by the id SdkConfig keeps for the download.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(SdkConfig.getInstance().getDownloadId()));
        assertEquals("http://market.example:8080/apk/gamebox.apk", request.getUri().toString());
    }
}
