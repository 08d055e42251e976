/*
 * Drives the buoy's floating windows through BuoyOpenSDK. Hiding the big window and then the small
 * one removes each and reports "hidenSuccessed" once per hide. Destroy reports "destoryed",
 * removes the small window and resets the session. After that, neither the buoy nor OpenSDK works
 * until init runs again.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowBigView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.opensdk.OpenSDK;

import demo.GameHost;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

public class BuoyWindowsTest extends BuoyTestBase {
    @Test
    public void hideBigThenSmallWindowRemovesThemAndReports() throws Exception {
        startBuoy(config -> { });
        // Two taps on the shown buoy open its big window.
        tapTwice(showBuoy());
        assertNotNull(window(FloatWindowBigView.class));
        // Clearing the record here leaves only what the hide itself reports.
        calls.clear();
        BuoyOpenSDK.getIntance().hideBigWindow(activity);
        assertNull(window(FloatWindowBigView.class));
        assertEquals(Arrays.asList("hidenSuccessed"), calls);

        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        assertNotNull(window(FloatWindowSmallView.class));
        calls.clear();
        BuoyOpenSDK.getIntance().hideSmallWindow(activity);
        assertNull(window(FloatWindowSmallView.class));
        assertEquals(Arrays.asList("hidenSuccessed"), calls);
    }

    @Test
    public void destroyReportsAndResetsSession() throws Exception {
        // OpenSDK is set up first so the test can show that destroy releases it too; the callback
        // only copies results into a map that nothing reads.
        OpenSDK.init(activity, GameHost.APP_ID, GameHost.CP_ID, privateKey(), new HashMap<String, String>()::putAll);
        startBuoy(config -> { });
        showBuoy();
        BuoyOpenSDK.getIntance().destroy(activity);
        assertEquals("destoryed", calls.get(calls.size() - 1));
        assertNull(window(FloatWindowSmallView.class));
        // Destroy clears the app id and sets the first-launch flag back to true, as on a fresh
        // start.
        assertNull(BuoyOpenSDK.getIntance().appId);
        assertTrue(SdkConfig.getInstance().getFirstLaunch());

        // With the session gone, asking for the small window adds no window.
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        assertNull(window(FloatWindowSmallView.class));
        try {
            OpenSDK.start();
            throw new AssertionError("start ran without init");
        } catch (NullPointerException released) {
            // releaseRes dropped the game's parameters
        }
    }
}
