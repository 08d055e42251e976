/*
 * Tests the big buoy window opened by tapping the small one twice. It checks the tabs' labels and
 * red points, and that closing it brings the small window back. Clicking a tab branches four ways.
 * An outdated game center gives a download dialog, an untrusted signature only a toast, the record
 * tab a SVidDefinitionDialog, and other tabs an intent to the game center that clears their red
 * point. A window built with no tab configuration shows no tabs.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;

import demo.GameHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FloatWindowBigViewTest extends BuoyTestBase {
    @Test
    public void tapOnBuoyOpensServerTabsWithRedPointsAndCloseReturns() throws Exception {
        FloatWindowBigView big = openBigWindow();
        // The small buoy is removed while the big window shows.
        assertNull(window(FloatWindowSmallView.class));
        List<String> names = new ArrayList<String>();
        List<String> red = new ArrayList<String>();
        for (IconTab tab : findAll(big, IconTab.class)) {
            String name = ((TextView) tab.findViewById(SdkUtils.getViewId(app, "tab_textview"))).getText().toString();
            names.add(name);
            if (tab.findViewById(SdkUtils.getViewId(app, "tab_redpoint")).getVisibility() == View.VISIBLE) {
                red.add(name);
            }
        }
        // Tabs keep the server's order and labels, and only Gifts carries a red point.
        assertEquals(Arrays.asList("Record", "News", "Gifts", "Me"), names);
        assertEquals(Arrays.asList("Gifts"), red);

        big.findViewById(SdkUtils.getViewId(app, "closeIcon")).performClick();
        assertNull(window(FloatWindowBigView.class));
        assertNotNull(window(FloatWindowSmallView.class));
    }

    @Test
    public void tabNeedingNewerGameCenterOffersDownload() throws Exception {
        openBigWindow();
        // The installed game center is older than the gift tab needs, so the click offers a
        // download dialog.
        GameHost.installGameCenter(app, 60000);
        clickTab("gift");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_dialog_download_gamebox_title")), intent.getStringExtra("title"));
    }

    @Test
    public void tabWithUntrustedGameCenterOnlyToasts() throws Exception {
        // A configured signature of "00" does not match the installed game center, so the gift tab
        // only shows a toast.
        startBuoy(config -> config.put("gameSign", "00"));
        tapTwice(showBuoy());
        clickTab("gift");
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_gamebox_sign_invalid_msg")), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recordTabShowsDefinitionDialog() throws Exception {
        openBigWindow();
        clickTab("record");
        assertNotNull(window(SVidDefinitionDialog.class));
        // Opening the record dialog closes the big window.
        assertNull(window(FloatWindowBigView.class));
    }

    @Test
    public void otherTabOpensGameCenterPageAndReadsItsRedPoint() throws Exception {
        login(config -> { });
        assertTrue(SharedInfo.getInstance(app).hasRedTab("my"));
        tapTwice(showBuoy());
        clickTab("my");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BuoyConstant.OPEN_INTERFACE_NAME, intent.getAction());
        assertEquals(BuoyConstant.PACKAGENAME_GAMEBOX, intent.getPackage());
        // The tab's openId reaches the game center inside the openStr JSON extra.
        assertTrue(intent.getStringExtra("openStr").contains("\"openId\":\"30\""));
        assertNull(window(FloatWindowBigView.class));
        // Opening the tab clears its red point, and a later fetchUserMsg must not set it again.
        assertFalse(SharedInfo.getInstance(app).hasRedTab("my"));

        settle();
        UserMsgManager.fetchUserMsg(activity);
        settle();
        assertFalse(SharedInfo.getInstance(app).hasRedTab("my"));
    }

    @Test
    public void bigWindowBuiltWithoutTabsTakesTheRedPointRefresh() {
        // After reset there is no tab configuration; showing and hiding must still succeed and
        // leave the window with no IconTab.
        SdkConfig.getInstance().reset();
        FloatWindowManager.getInstance().showBigWindow(activity);
        FloatWindowManager.getInstance().hideWindows();
        assertTrue(findAll(window(FloatWindowBigView.class), IconTab.class).isEmpty());
    }

    /**
     * Starts the buoy, shows the small view, settles pending work, then taps twice to open the big
     * window.
     */
    private FloatWindowBigView openBigWindow() throws Exception {
        startBuoy(config -> { });
        FloatWindowSmallView buoy = showBuoy();
        settle();
        tapTwice(buoy);
        return window(FloatWindowBigView.class);
    }
}
