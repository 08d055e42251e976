/*
 * Checks AccountManager.loginWithUserInfo, which takes Base64-encoded JSON user info from the
 * sign-in SDK. Status 1 and status 2 return true, and status 1 also takes the user id and access
 * token into BuoyOpenSDK. Any other status, or none, returns false, yet the info is still handed
 * to the callback. Bad input returns false, reaches no callback and switches the float off.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.huawei.gamebox.buoy.sdk.SdkTestBase;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import demo.GameHost;

public class AccountManagerTest extends SdkTestBase {
    /**
     * Collects each user map that loginWithUserInfo hands to the callback, in order.
     */
    private final List<HashMap<String, String>> users = new ArrayList<HashMap<String, String>>();

    @Test
    public void statusOneAndTwoSignInAndOthersOnlyHandTheInfoOver() {
        // As in a fresh process: the SDK initialised, no tabs yet.
        BuoyOpenSDK.getIntance().init(activity, GameHost.APP_ID);
        // An empty tab list means no notice is configured, so nothing delays the handover.
        SdkConfig.getInstance().setTabInfos(new ArrayList<TabInfo>());
        GameHost.signIn("u1", "token-u1", "One", 1);
        assertTrue(AccountManager.loginWithUserInfo(wrap("{userID:'u1',loginStatus:1}"), users::add, activity));
        assertEquals("u1", BuoyOpenSDK.getIntance().curUserId);
        assertEquals("token-u1", BuoyOpenSDK.getIntance().accessToken);
        // With no notice configured, status 1 hands the user over at once.
        assertEquals("u1", users.get(0).get("userID"));

        assertTrue(AccountManager.loginWithUserInfo(wrap("{userID:'u2',loginStatus:2}"), users::add, activity));
        assertFalse(AccountManager.loginWithUserInfo(wrap("{userID:'u3',loginStatus:0}"), users::add, activity));
        assertFalse(AccountManager.loginWithUserInfo(wrap("{userID:'u4'}"), users::add, activity));
        // All four well-formed calls reached the callback, whatever their status.
        assertEquals(4, users.size());
        assertEquals("u4", users.get(3).get("userID"));
        // curUserId still reads u1 after the later calls.
        assertEquals("u1", BuoyOpenSDK.getIntance().curUserId);
    }

    @Test
    public void badInputIsRefusedWithTheFloatOff() {
        // The float starts on so the test can see a refusal switch it off.
        SdkConfig.getInstance().setShowFloat(true);
        String good = wrap("{userID:'u1',loginStatus:2}");
        // A null callback is refused even with good user info.
        assertFalse(AccountManager.loginWithUserInfo(good, null, activity));
        assertFalse(SdkConfig.getInstance().getShowFloat());
        // Blank text, text that is not Base64, Base64 that is not JSON, and an application context
        // instead of an activity are each refused.
        assertFalse(AccountManager.loginWithUserInfo(" ", users::add, activity));
        assertFalse(AccountManager.loginWithUserInfo("not base64!", users::add, activity));
        assertFalse(AccountManager.loginWithUserInfo(wrap("not json"), users::add, activity));
        assertFalse(AccountManager.loginWithUserInfo(good, users::add, app));
        // None of the refused calls reached the callback.
        assertTrue(users.isEmpty());
    }

    /** User info as the sign-in SDK hands it to the login callback. */
    private static String wrap(String json) {
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
