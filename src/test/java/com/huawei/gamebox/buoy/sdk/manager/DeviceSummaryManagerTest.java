/*
 * Checks that gift red points are requested only on the first show of a buoy session. Reshowing
 * the buoy within the session asks the server nothing new, while destroy and a fresh init start a
 * new session that asks again.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import static org.junit.Assert.assertEquals;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class DeviceSummaryManagerTest extends BuoyTestBase {
    @Test
    public void giftRedPointsAreAskedForOnTheFirstShowOfASession() throws Exception {
        startBuoy(config -> config.put("giftTabs", new JSONArray()));
        showBuoy();
        settle();
        assertEquals(Collections.emptyList(), redTabs());

        // The server's config is edited here, but the reshow that follows in the same session
        // still marks no tab.
        editServer(config -> { });
        BuoyOpenSDK.getIntance().hideSmallWindow(activity);
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        settle();
        assertEquals(Collections.emptyList(), redTabs());

        // Destroy and init begin a new session, whose first show asks again and marks the gift
        // tab.
        BuoyOpenSDK.getIntance().destroy(activity);
        initBuoy();
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        settle();
        assertEquals(Arrays.asList("gift"), redTabs());
    }
}
