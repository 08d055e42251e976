/*
 * The tests drive OpenSDK's ranking calls, each of which answers through an IRankDataCallBack map.
 * rank() turns that callback into a blocking call: the method reference stores the map in an
 * AtomicReference, and await polls until it is set. twoPlayers() builds shared state, with account
 * 10086 scoring 500 and then 10087 scoring 300. Best-first order therefore ranks 10086 first and
 * 10087 second. own() always asks for the currently signed-in account.
 */
package com.huawei.opensdk;

import static org.junit.Assert.assertEquals;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.OpenHwID;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;

import demo.GameHost;

/**
 * Jobs 9-11: a signed-in game submits its players' scores, reads the list page by page and the
 * player's own rank, all from what the server stand-in stored.
 */
public class RankJobsTest extends BuoyTestBase {
    /**
     * Every call uses this one key, so all submissions and reads hit the same list.
     */
    static final String KEY = GameHost.APP_ID + "_1";

    @Test
    public void addRankInfoSubmitsTheScore() throws Exception {
        login(config -> { });
        // An rtnCode of 0 means the submission was accepted.
        assertEquals(0, add(300).get("rtnCode"));
        assertEquals(300, own().get("rankValue"));
    }

    @Test
    public void getRankLstPagesTheListBestFirst() throws Exception {
        twoPlayers();
        for (int page = 1; page <= 2; page++) {
            // This is a final copy of the loop counter, because the lambda can capture only an
            // effectively final local.
            final int pageIndex = page;
            Map<String, Object> result = rank(cb -> OpenSDK.getRankLst(activity, GameHost.APP_ID, KEY, 0, pageIndex, 1, cb));
            // With two players and one entry asked for per page, each page reports count 2 and
            // totalPages 2. Page n holds the player ranked n: 10086 (500) on page 1, then 10087
            // (300) on page 2.
            assertEquals(2, result.get("count"));
            assertEquals(2, result.get("totalPages"));
            List<?> list = (List<?>) result.get("rankLst");
            assertEquals(1, list.size());
            assertEquals(page == 1 ? "10086" : "10087", ((Map<?, ?>) list.get(0)).get("accountId"));
            assertEquals(page, ((Map<?, ?>) list.get(0)).get("ranking"));
        }
    }

    @Test
    public void getPlayerRankingGivesOwnRankAndNeedsSignIn() throws Exception {
        twoPlayers();
        // The signed-in account is 10087, whose 300 trails 500, so its ranking is 2.
        assertEquals(2, own().get("ranking"));
        assertEquals(300, own().get("rankValue"));
        // A null user id signs the account out, and the ranking call then answers with rtnCode
        // 10014 instead of a rank.
        OpenHwID.setAccount(null, null, null, 0);
        assertEquals(10014, rank(cb -> OpenSDK.getPlayerRanking(activity, GameHost.APP_ID, KEY, 0, cb)).get("rtnCode"));
    }

    /** 10086 scores 500, then 10087 signs in and scores 300. */
    private void twoPlayers() throws Exception {
        login(config -> { });
        add(500);
        GameHost.signIn("10087", "token-10087", "Second", 1);
        OpenSDK.start();
        // start() logs in again with the new account. Waiting until curUserId switches makes sure
        // the next score is credited to 10087, not 10086.
        await(() -> "10087".equals(BuoyOpenSDK.getIntance().curUserId));
        add(300);
    }

    /** The game's call: the fifth argument is the score, the sixth the order (0: highest first). */
    private Map<String, Object> add(int score) {
        return rank(cb -> OpenSDK.addRankInfo(activity, GameHost.APP_ID, KEY, "Level 1", score, 0, 100, "best run", 1, cb));
    }

    private Map<?, ?> own() {
        return (Map<?, ?>) rank(cb -> OpenSDK.getPlayerRanking(activity, GameHost.APP_ID, KEY, 0, cb)).get("rankInfo");
    }

    /** Makes a rank call and waits for its result. */
    public static Map<String, Object> rank(Consumer<IRankDataCallBack> call) {
        AtomicReference<Map<String, Object>> result = new AtomicReference<Map<String, Object>>();
        // A method reference serves as the callback, and the first map delivered is kept.
        call.accept(result::set);
        await(() -> result.get() != null);
        return result.get();
    }
}
