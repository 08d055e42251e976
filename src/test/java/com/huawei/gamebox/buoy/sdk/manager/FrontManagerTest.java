/*
 * Checks the init outcomes that FrontManager reports to the game's callback, recorded as strings
 * by a dynamic proxy. Without a network, init fails with 1001 before it starts and shows a toast.
 * A server refusal gives 1004, another nonzero rtnCode gives 1003, and an empty tab list gives
 * 1009. A failed parameter check only warns, and success finishes with the offered update's
 * features.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.SdkTestBase;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import demo.GameHost;

public class FrontManagerTest extends SdkTestBase {
    /**
     * Each game callback in call order, as "name" or "name:argument".
     */
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void withoutANetworkInitFailsWith1001() throws Exception {
        // With no active network, init fails at once: no "initStarted" comes before the failure.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        init(privateKey());
        assertEquals(Arrays.asList("initFailed:1001"), calls);
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_noNetwork")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalsFailWith1004For1011And1003ForOthers() throws Exception {
        // An app id list without this game makes the server refuse the startup.
        startServer(config -> config.put("appIds", new JSONArray()));
        init(privateKey());
        assertEquals(Arrays.asList("initStarted", "initFailed:1004", "initFinished:null"), calls);

        calls.clear();
        StartupResponse refused = new StartupResponse();
        // Any other nonzero rtnCode maps to 1003; calling notifyResult directly checks this
        // without the server.
        refused.rtnCode_ = 1;
        new FrontManager(activity, recorder()).notifyResult(StartupRequest.newInstance(app), refused, app);
        assertEquals(Arrays.asList("initFailed:1003", "initFinished:null"), calls);
    }

    @Test
    public void noTabsFailWith1009AndSaveNothing() throws Exception {
        startServer(config -> config.put("tabs", new JSONArray()));
        init(privateKey());
        assertEquals(Arrays.asList("initStarted", "initFailed:1009", "initFinished:null"), calls);
        // The first-launch flag stays true, which shows the failed startup saved nothing.
        assertTrue(SdkConfig.getInstance().getFirstLaunch());
    }

    @Test
    public void aFailedParamCheckWarnsAndInitGoesOnWithoutUpdate() throws Exception {
        // With this package removed from the server's apps, the parameter check fails but init
        // still succeeds, and no update is offered.
        startServer(config -> config.getJSONObject("apps").remove(app.getPackageName()));
        // A key that cannot sign leaves the request unsigned, which the server's check refuses.
        init("not-a-key");
        assertEquals(Arrays.asList("initStarted", "validFail", "initSuccessed", "initFinished:null"), calls);
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_validParamFail")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initFinishesWithTheOfferedUpdate() throws Exception {
        startServer(config -> { });
        init(privateKey());
        // The default server config offers an update, whose features text reaches initFinished.
        assertEquals(Arrays.asList("initStarted", "initSuccessed", "initFinished:Ranks now show nick names."), calls);
    }

    private void init(String key) {
        BuoyOpenSDK.getIntance().init(activity, new InitParams(GameHost.APP_ID, GameHost.CP_ID, key, recorder()), true);
        // Lets the asynchronous startup exchange finish before the calls are checked.
        settle();
    }

    /** The game's callback: records each call as "name" or "name:argument", with an update as its features. */
    private IGameCallBack recorder() {
        return (IGameCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IGameCallBack.class},
                (proxy, method, args) -> {
                    // Drops the two-letter prefix and lowercases the next letter, so
                    // "onInitFailed" becomes "initFailed".
                    String name = Character.toLowerCase(method.getName().charAt(2)) + method.getName().substring(3);
                    // An UpdateInfo is recorded by its features; a null argument prints as "null",
                    // as in "initFinished:null".
                    Object arg = args == null ? "" : args[0] instanceof UpdateInfo ? ((UpdateInfo) args[0]).getNewFeatures() : args[0];
                    calls.add(args == null ? name : name + ":" + arg);
                    // Returning null is fine because the recorded callbacks return nothing.
                    return null;
                });
    }
}
