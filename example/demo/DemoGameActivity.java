package demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.realnameauth.AuthListener;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.opensdk.OpenSDK;
import com.huawei.realnameauth.aidl.GameBoxRealNameService;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A made-up game that uses the SDK: it does the host's part (GameHost) and then calls the jobs of
 * OpenSDK and BuoyOpenSDK one by one, printing what each gives back. DemoRun drives it and plays
 * the user (taps on the SDK's dialogs and windows).
 */
public class DemoGameActivity extends Activity {
    /** The game's first rank list: rank list ids are "appId_N", N from 1 to 50. */
    static final String RANK_LIST = GameHost.APP_ID + "_1";

    /**
     * Generated once in onCreate; init and asyncLogin both sign with this same key.
     */
    private String privateKey;

    /**
     * Every line the run prints goes through here, so the "[demo]" prefix marks the example's own
     * output.
     */
    static void say(String text) {
        System.out.println("[demo] " + text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screen = new TextView(this);
        screen.setText("Demo game");
        setContentView(screen);
        // The host's part: server stand-in, game center with its services, a signed-in account.
        try {
            // The key and the server have to be ready before init can run. A failure here ends the
            // activity, because no later step can work without them.
            privateKey = GameHost.newPrivateKey();
            GameHost.startServer(getApplication(), "stubs/server-config.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // This also binds the record and real-name services that checkRealName and the recording
        // tab reach later.
        GameHost.installGameCenter(getApplication(), 70000);
        GameHost.signIn("20240001", "token-mia", "Mia", 1);
        // Lets the SDK's own game callback (LoggingGameCallBack) write its events to the log.
        DebugConfig.setLog(true);
    }

    void init() {
        // The call without an appId shows what init returns when the id is missing. The second
        // call is the real one.
        say("init without appId -> " + OpenSDK.init(this, "", GameHost.CP_ID, privateKey, this::dealUserInfo));
        say("init -> " + OpenSDK.init(this, GameHost.APP_ID, GameHost.CP_ID, privateKey, this::dealUserInfo));
    }

    void start() {
        OpenSDK.start();
    }

    private void dealUserInfo(HashMap<String, String> userInfo) {
        // A TreeMap sorts the keys, so the printed order stays the same from run to run, unlike a
        // HashMap's.
        say("user info handed to the game: " + new TreeMap<String, String>(userInfo));
    }

    void asyncLogin() {
        // The host's part again: a second player signs in on this device.
        GameHost.signIn("20240002", "token-leo", "Leo", 1);
        // As with init, the call without a cpId comes first and shows its return value. The second
        // call is the real one.
        say("asyncLogin without cpId -> " + OpenSDK.asyncLogin(this, GameHost.APP_ID, null, privateKey));
        say("asyncLogin -> " + OpenSDK.asyncLogin(this, GameHost.APP_ID, GameHost.CP_ID, privateKey));
    }

    /** Texts of the SDK's banners laid over the game's screen. */
    void printBanners() {
        // The id is looked up by name at run time. It is 0 when the resource does not exist.
        int id = getResources().getIdentifier("top_notice_text", "id", getPackageName());
        printBanners((ViewGroup) getWindow().getDecorView(), id);
    }

    private static void printBanners(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only banners on screen are printed. A view with the id is cast to TextView and is
            // not searched further.
            if (child.getId() == id && child.isShown()) {
                say("banner: " + ((TextView) child).getText());
            } else if (child instanceof ViewGroup) {
                printBanners((ViewGroup) child, id);
            }
        }
    }

    void saveRole() {
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("gameArea", "North-3");
        role.put("gameRank", "42");
        role.put("gameRole", "Mia the Bold");
        role.put("gameSociaty", "Night Owls");
        say("saveRoleInfo -> " + BuoyOpenSDK.getIntance().saveRoleInfo(role, this));
    }

    void readRole() {
        say("getRoleInfo -> " + BuoyOpenSDK.getIntance().getRoleInfo(this));
    }

    /**
     * The first call posts to list "_0", which is outside the range 1 to 50. The other two post
     * 1200 and then 900 to the same list, both with order 0.
     */
    void addRanks() {
        // After the list and name: score, order (0: highest first), lowest and highest score, description.
        OpenSDK.addRankInfo(this, GameHost.APP_ID, GameHost.APP_ID + "_0", "Speed run", 95, 1, 0, "Best time", 999,
                printer("addRankInfo to list _0"));
        OpenSDK.addRankInfo(this, GameHost.APP_ID, RANK_LIST, "High score", 1200, 0, 0, "Best score", 99999,
                printer("addRankInfo 1200"));
        OpenSDK.addRankInfo(this, GameHost.APP_ID, RANK_LIST, "High score", 900, 0, 0, "Best score", 99999,
                printer("addRankInfo 900"));
    }

    void readRanks() {
        // CP_ID must fit in an int: 900000001 is below 2147483647.
        int cpId = Integer.parseInt(GameHost.CP_ID);
        OpenSDK.getRankLst(this, GameHost.APP_ID, RANK_LIST, cpId, 1, 10, printer("getRankLst page 1"));
        OpenSDK.getPlayerRanking(this, GameHost.APP_ID, RANK_LIST, cpId, printer("getPlayerRanking"));
    }

    private static IRankDataCallBack printer(final String call) {
        return new IRankDataCallBack() {
            @Override
            public void onComplete(Map<String, Object> result) {
                // Sorted so that the printed fields come out in the same order on every run.
                say(call + " -> " + new TreeMap<String, Object>(result));
            }
        };
    }

    void checkRealName() {
        // The game center's answer for this account: checked (0), and an update submitted (4).
        GameBoxRealNameService.setResults(AuthListener.AUTH_RESULT_SUCCESFULL, AuthListener.UPDATE_RESULT_SUBMIT_SUCCESFULL);
        AuthListener listener = new AuthListener() {
            @Override
            public void onCheckResult(int checkResult) {
                say("real name check result: " + checkResult);
            }

            @Override
            public void onUpdateResult(int updateResult) {
                say("real name update result: " + updateResult);
            }
        };
        // A null listener shows what checkAccount returns without one.
        say("checkAccount without listener -> " + OpenSDK.checkAccount(this, null));
        say("checkAccount -> " + OpenSDK.checkAccount(this, listener));
        say("updateAccount -> " + OpenSDK.updateAccount(this, listener));
    }

    void setShowType() {
        // Only a RuntimeException is caught, so 3 prints its rejection and the run goes on to 1.
        try {
            BuoyOpenSDK.getIntance().setShowType(3);
        } catch (RuntimeException e) {
            say("setShowType(3) -> " + e);
        }
        BuoyOpenSDK.getIntance().setShowType(1);
        say("setShowType(1) -> ok");
    }

    void showBuoy() {
        BuoyOpenSDK.getIntance().showSmallWindow(this);
    }

    void close() {
        // The windows are hidden before destroy. The fields printed next show what destroy leaves
        // behind.
        BuoyOpenSDK.getIntance().hideBigWindow(this);
        BuoyOpenSDK.getIntance().hideSmallWindow(this);
        BuoyOpenSDK.getIntance().destroy(this);
        say("destroy -> appId " + BuoyOpenSDK.getIntance().appId + ", user '" + BuoyOpenSDK.getIntance().curUserId + "'");
        OpenSDK.releaseRes();
        // After releaseRes, start throws NullPointerException until init is called again.
        try {
            OpenSDK.start();
        } catch (NullPointerException e) {
            say("start after releaseRes -> " + e.getClass().getSimpleName() + " (init needed again)");
        }
    }
}
