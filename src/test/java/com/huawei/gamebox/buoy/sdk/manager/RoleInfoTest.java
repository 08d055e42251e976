package com.huawei.gamebox.buoy.sdk.manager;

import static com.huawei.opensdk.RankJobsTest.rank;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.LocalDatabase;
import com.huawei.opensdk.OpenSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import demo.GameHost;

/**
 * Job 19: the game's roles are kept per user, the newest first, and reported to the server.
 */
public class RoleInfoTest extends BuoyTestBase {
    private final BuoyOpenSDK sdk = BuoyOpenSDK.getIntance();

    @Test
    public void savedRoleIsReadBackAndReportedToTheServer() throws Exception {
        login(config -> { });
        save("S1", "12", "Knight");
        assertEquals("S1", sdk.getRoleInfo(activity).get("gameArea"));
        // The server names the player in its ranks after the reported role.
        String key = GameHost.APP_ID + "_1";
        // The role is reported on the save thread, so the nick name is polled until the server has
        // it.
        rank(cb -> OpenSDK.addRankInfo(activity, GameHost.APP_ID, key, "Level 1", 10, 0, 0, "run", 0, cb));
        await(() -> "Knight".equals(((Map<?, ?>) rank(cb -> OpenSDK.getPlayerRanking(activity, GameHost.APP_ID, key, 0, cb))
                .get("rankInfo")).get("nickName")));
    }

    @Test
    public void rolesAreReadNewestFirstPerUser() {
        // No server: the reports fail and the roles stay on the device.
        sdk.init(activity, GameHost.APP_ID);
        // Roles are kept per curUserId, which is set directly here with no sign-in.
        sdk.curUserId = "u1";
        save("S1", "10", "Knight");
        save("S1", "5", "Mage");
        sdk.curUserId = "u2";
        // Another user's roles are never returned.
        assertNull(sdk.getRoleInfo(activity));
        save("S2", "1", "Rogue");
        sdk.curUserId = "u1";
        // The newest save wins even with a lower rank, and saving for u2 left u1's roles alone.
        assertEquals("Mage", sdk.getRoleInfo(activity).get("gameRole"));
        // Saving a stored role again updates it and makes it the newest.
        save("S1", "11", "Knight");
    }

    @Test
    public void rolesSavedOneRightAfterTheOtherAreEachKeptAsSent() {
        sdk.init(activity, GameHost.APP_ID);
        sdk.curUserId = "u3";
        // Two saves can fall in the same second, and both rows must still be kept with the values
        // sent.
        assertTrue(sdk.saveRoleInfo(role("S1", "10", "Knight"), activity));
        assertTrue(sdk.saveRoleInfo(role("S2", "3", "Mage"), activity));
        String[] columns = new String[] { "gameArea", "gameRank", "gameRole" };
        // Comparing only after both rows exist and every save thread has ended keeps a late write
        // from changing the result.
        await(() -> LocalDatabase.query("roleinfo", columns, "userId=?", new String[] { "u3" }, "gameRole").length() == 2);
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(RoleInfoTest::saving));
        // gameSociaty is stored in the map but is not among the queried columns, and the rows are
        // ordered by gameRole.
        assertEquals("[{\"gameArea\":\"S1\",\"gameRank\":\"10\",\"gameRole\":\"Knight\"},"
                + "{\"gameArea\":\"S2\",\"gameRank\":\"3\",\"gameRole\":\"Mage\"}]",
                LocalDatabase.query("roleinfo", columns, "userId=?", new String[] { "u3" }, "gameRole").toString());
    }

    private static HashMap<String, String> role(String area, String rank, String role) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("gameArea", area);
        info.put("gameRank", rank);
        info.put("gameRole", role);
        info.put("gameSociaty", "Guild");
        return info;
    }

    /** Saves the role in a later second than the user's newest (times have whole seconds) and waits until it reads first. */
    private void save(String area, String rank, String role) {
        // Two saves in the same second would tie on updateTime, and the new role might not read
        // first.
        HashMap<String, String> newest = sdk.getRoleInfo(activity);
        if (newest != null) {
            await(() -> now().compareTo(newest.get("updateTime")) > 0);
        }
        assertTrue(sdk.saveRoleInfo(role(area, rank, role), activity));
        await(() -> {
            HashMap<String, String> read = sdk.getRoleInfo(activity);
            return read != null && role.equals(read.get("gameRole")) && rank.equals(read.get("gameRank"));
        });
        // The save thread goes on to report the role; let it and its request finish.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(RoleInfoTest::saving));
        settle();
    }

    private static boolean saving(Thread thread) {
        // A thread counts as saving while any frame on its stack belongs to RoleInfoSaveTask.
        return Arrays.stream(thread.getStackTrace()).anyMatch(e -> e.getClassName().equals(RoleInfoSaveTask.class.getName()));
    }

    private static String now() {
        // This is compared as text with updateTime, which orders correctly because the pattern is
        // fixed-width, zero-padded and runs from year to second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
