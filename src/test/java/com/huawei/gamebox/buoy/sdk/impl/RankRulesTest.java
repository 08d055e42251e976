/*
 * Checks RankOpenSDK's argument checks and its error codes. Each check answers through the
 * callback before the call returns, and the code helper captures that answer. Checks run in a
 * fixed order: activity (10001), app id (10002), rank key (10011), open id (10012), info (10013),
 * then a signed-in user (10014). Server refusals and network failures are all reported as rtnCode
 * 1.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import static com.huawei.opensdk.RankJobsTest.rank;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.SdkTestBase;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddRankInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetPlayerRankingResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetRankListResp;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

import demo.GameHost;

/**
 * RankOpenSDK's argument checks, answered at once through the callback, and its mapping of every
 * failure to rtnCode 1.
 */
public class RankRulesTest extends SdkTestBase {
    private static final String APP = GameHost.APP_ID;

    /**
     * RankOpenSDK is a shared instance, so every test here calls the same object.
     */
    private final RankOpenSDK rank = RankOpenSDK.getInstance();

    @Test
    public void addRankInfoChecksInOrderWithTheAppIdKeyRule() {
        // A null activity is refused first, even though every other argument is valid.
        assertEquals(10001, add(null, APP, APP + "_1", "p", "i"));
        assertEquals(10002, add(activity, " ", APP + "_1", "p", "i"));
        // A key must be the app id, "_" and a number from 1 to 50, so a null key, another app's
        // id, 0, 51, a non-number and a missing underscore all give 10011.
        for (String key : new String[] {null, "100000002_1", APP + "_0", APP + "_51", APP + "_x", APP + "1"}) {
            assertEquals(key, 10011, add(activity, APP, key, "p", "i"));
        }
        // Keys N = 1..50 pass on to the next check.
        assertEquals(10012, add(activity, APP, APP + "_1", null, "i"));
        // An empty open id counts the same as a null one.
        assertEquals(10012, add(activity, APP, APP + "_50", "", "i"));
        assertEquals(10013, add(activity, APP, APP + "_7", "p", " "));
        // Nobody is signed in on the device.
        assertEquals(10014, add(activity, APP, APP + "_7", "p", "i"));
    }

    @Test
    public void listAndOwnRankCheckTheirArguments() {
        // getRankLst takes no activity, so its first check is the app id.
        assertEquals(10002, code(cb -> rank.getRankLst(null, APP + "_1", 0, 1, 10, cb)));
        assertEquals(10011, code(cb -> rank.getRankLst(APP, " ", 0, 1, 10, cb)));
        assertEquals(10001, code(cb -> rank.getPlayerRanking(null, APP, APP + "_1", 0, cb)));
        assertEquals(10002, code(cb -> rank.getPlayerRanking(activity, "", APP + "_1", 0, cb)));
        assertEquals(10011, code(cb -> rank.getPlayerRanking(activity, APP, null, 0, cb)));
        // Valid arguments still stop at 10014 here, because no user has signed in yet.
        assertEquals(10014, code(cb -> rank.getPlayerRanking(activity, APP, APP + "_1", 0, cb)));
    }

    @Test
    public void anyFailureIsRtnCode1() throws Exception {
        // The server's own refusal codes are not passed on.
        JSONObject refusal = new JSONObject().put("rtnCode", 1011);
        // Each response bean turns the server's 1011 into rtnCode 1 in the map handed to the game.
        AddRankInfoResp added = new AddRankInfoResp();
        added.fromJson(refusal);
        assertEquals(1, added.jsonToMap().get("rtnCode"));
        GetRankListResp list = new GetRankListResp();
        list.fromJson(refusal);
        assertEquals(1, list.jsonToMap().get("rtnCode"));
        GetPlayerRankingResp own = new GetPlayerRankingResp();
        own.fromJson(refusal);
        assertEquals(1, own.jsonToMap().get("rtnCode"));
        // With no server the exchange fails.
        BuoyOpenSDK.getIntance().init(activity, APP);
        GameHost.signIn("10086", "token-10086", "Tester", 1);
        assertEquals(1, rank(cb -> rank.addRankInfo(activity, APP, APP + "_1", "p", 5, 0, 0, "i", 0, cb)).get("rtnCode"));
        assertEquals(1, rank(cb -> rank.getRankLst(APP, APP + "_1", 0, 1, 10, cb)).get("rtnCode"));
        assertEquals(1, rank(cb -> rank.getPlayerRanking(activity, APP, APP + "_1", 0, cb)).get("rtnCode"));
    }

    /**
     * Score, the two 0 flags and the trailing 0 are fixed; only the checked arguments vary.
     */
    private int add(Activity activity, String appId, String key, String openId, String info) {
        return code(cb -> rank.addRankInfo(activity, appId, key, openId, 1, 0, 0, info, 0, cb));
    }

    /** The code a failed check hands the callback before the call returns. */
    private static int code(Consumer<IRankDataCallBack> call) {
        // If the callback were not called synchronously, result.get() would be null here and the
        // test would fail with NullPointerException.
        AtomicReference<Map<String, Object>> result = new AtomicReference<Map<String, Object>>();
        call.accept(result::set);
        // rtnCode is stored as an Integer in the callback's map, which makes this cast hold.
        return (Integer) result.get().get("rtnCode");
    }
}
