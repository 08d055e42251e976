/*
 * Tests the OpenSDK entry points against the server run by SdkTestBase and the sign-in account set
 * through GameHost.signIn. init checks its arguments in a fixed order and stores the session that
 * a later login() or start() uses. start() shows a ProgressDialog, saves the server's
 * configuration into SdkConfig and SharedInfo, then logs in. It ends by passing the user's map to
 * the callback given to init. The tests wait on that callback to know the asynchronous flow has
 * finished.
 */
package com.huawei.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.TelephonyManager;

import com.huawei.gamebox.buoy.sdk.SdkTestBase;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import demo.GameHost;

public class OpenSdkTest extends SdkTestBase {
    /**
     * This is the login callback's target; each delivered user map is appended, and the tests
     * await its first entry.
     */
    private final List<HashMap<String, String>> users = new ArrayList<HashMap<String, String>>();

    @Test
    public void initStoresTheSessionThatLoginUses() throws Exception {
        assertEquals(RetCode.SUCCESS, OpenSDK.init(activity, GameHost.APP_ID, GameHost.CP_ID, privateKey(), users::add));
        // A rejected call leaves the stored session as it was.
        assertEquals(RetCode.INIT_LOGINCALLBACK_NULL, OpenSDK.init(activity, "other", GameHost.CP_ID, privateKey(), null));
        GameHost.signIn("10086", "token-10086", "Tester", 2);

        // login() takes no arguments, so it runs on what init stored. Getting "10086" back proves
        // the rejected second init, with app id "other", changed nothing.
        OpenSDK.login();
        await(() -> !users.isEmpty());
        assertEquals("10086", users.get(0).get("userID"));
    }

    @Test
    public void startWorksWithoutThePhoneStatePermission() throws Exception {
        initWithoutUpdateOrNotice();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // The permission is switched back on in the finally block, so a failing assertion cannot
        // leave it off.
        phone.setReadPhoneStatePermission(false);
        try {
            OpenSDK.start();
            await(() -> !users.isEmpty());
            // Without the permission, the SDK's IMEI falls back to this fifteen-zero value instead
            // of failing start().
            assertEquals("000000000000000", DeviceInfo.getImei());
        } finally {
            phone.setReadPhoneStatePermission(true);
        }
    }

    @Test
    public void startSavesTheServerConfigAndLogsIn() throws Exception {
        initWithoutUpdateOrNotice();

        OpenSDK.start();
        // The dialog is captured right after start(). It must show while the requests run and be
        // closed by the time the user map arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        await(() -> !users.isEmpty());
        assertFalse(progress.isShowing());
        // These values come from the server's reply and prove start() saved the configuration into
        // the SdkConfig singleton before logging in.
        assertEquals(4, SdkConfig.getInstance().getTabInfos().size());
        assertEquals("^http://market\\.example:8080/", SdkConfig.getInstance().getKeyList().get(0));
        assertEquals("3", SdkConfig.getInstance().getExtras().get("showType"));
        assertNotNull(SharedInfo.getInstance(app).getSignIv());
        assertEquals("Tester", users.get(0).get("userName"));
        // The session fields on the BuoyOpenSDK singleton take the signed-in account's id and
        // token.
        assertEquals("10086", BuoyOpenSDK.getIntance().curUserId);
        assertEquals("token-10086", BuoyOpenSDK.getIntance().accessToken);
    }

    @Test
    public void initRejectsTheFirstMissingArgumentInOrder() throws Exception {
        String key = privateKey();
        // Each call fills in one more argument, so the code returned names the first one still
        // missing. A blank " " app id and an empty "" cp id count as missing, just as null does.
        assertEquals(RetCode.INIT_ACTIVITY_ILLEGAL, OpenSDK.init(null, null, null, null, null));
        assertEquals(RetCode.INIT_APPID_NULL, OpenSDK.init(activity, " ", null, null, null));
        assertEquals(RetCode.INIT_CPID_NULL, OpenSDK.init(activity, GameHost.APP_ID, "", null, null));
        assertEquals(RetCode.INIT_PRIVATEKEY_NULL, OpenSDK.init(activity, GameHost.APP_ID, GameHost.CP_ID, null, null));
        assertEquals(RetCode.INIT_LOGINCALLBACK_NULL, OpenSDK.init(activity, GameHost.APP_ID, GameHost.CP_ID, key, null));
    }

    @Test
    public void asyncLoginRejectsTheFirstMissingArgumentInOrderAndSkipsAFinishingActivity() throws Exception {
        assertEquals(RetCode.INIT_ACTIVITY_ILLEGAL, OpenSDK.asyncLogin(null, null, null, null));
        assertEquals(RetCode.INIT_APPID_NULL, OpenSDK.asyncLogin(activity, null, null, null));
        assertEquals(RetCode.INIT_CPID_NULL, OpenSDK.asyncLogin(activity, GameHost.APP_ID, null, null));
        // A private key of only whitespace is rejected like a missing one.
        assertEquals(RetCode.INIT_PRIVATEKEY_NULL, OpenSDK.asyncLogin(activity, GameHost.APP_ID, GameHost.CP_ID, " "));

        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        // A finishing activity still gets SUCCESS, but nothing is stored: the null appId shows the
        // login was skipped.
        assertEquals(RetCode.SUCCESS, OpenSDK.asyncLogin(finishing, GameHost.APP_ID, GameHost.CP_ID, privateKey()));
        assertNull(BuoyOpenSDK.getIntance().appId);
    }

    /** Starts the server with no update of the game and no notice, signs a user in and runs OpenSDK.init. */
    private void initWithoutUpdateOrNotice() throws Exception {
        // Both edits remove the update prompt and the notice, which would otherwise stand between
        // start() and the login the tests await.
        startServer(config -> {
            config.getJSONObject("apps").remove(app.getPackageName());
            config.getJSONObject("notice").put("isShowNotice", "0");
        });
        GameHost.signIn("10086", "token-10086", "Tester", 1);
        OpenSDK.init(activity, GameHost.APP_ID, GameHost.CP_ID, privateKey(), users::add);
    }
}
