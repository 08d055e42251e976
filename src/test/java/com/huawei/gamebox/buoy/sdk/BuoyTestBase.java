package com.huawei.gamebox.buoy.sdk;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.widget.FirstUsageView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowBigView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.IconTab;
import com.huawei.opensdk.OpenSDK;

import demo.GameHost;

import org.junit.Before;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The buoy's host: the game center installed in a given version with the signature the data file
 * trusts, the SDK started by the game, and the floating windows as the WindowManager holds them.
 */
public abstract class BuoyTestBase extends SdkTestBase {
    /** What the SDK reported to the game's IGameCallBack, as "name" or "name:code". */
    protected final List<String> calls = new ArrayList<String>();

    /** The user info the SDK handed to the game at login. */
    protected final HashMap<String, String> userInfo = new HashMap<String, String>();

    @Before
    public final void installGameCenter() {
        GameHost.installGameCenter(app, 80000);
    }

    /** Starts the server with the edit and runs the SDK's startup with the game's callback. */
    protected final void startBuoy(ConfigEdit edit) throws Exception {
        startServer(edit);
        initBuoy();
    }

    /** Runs the SDK's startup with the game's callback against the running server. */
    protected final void initBuoy() throws Exception {
        // settle() makes the startup's background requests and their posted results finish before
        // the test goes on.
        BuoyOpenSDK.getIntance().init(activity, new InitParams(GameHost.APP_ID, GameHost.CP_ID, privateKey(), new Calls()), true);
        settle();
    }

    /** Starts the server with the edit and no update of the game, signs a user in and runs OpenSDK's start. */
    protected final void login(ConfigEdit edit) throws Exception {
        startServer(config -> {
            // Without the game's entry under "apps" the server offers the game no update, so no
            // update dialog blocks the login.
            config.getJSONObject("apps").remove(app.getPackageName());
            // The edit runs after the removal, so it can put an "apps" entry back.
            edit.apply(config);
        });
        startGame();
    }

    /** Signs the user in and runs OpenSDK's start against the running server, until the login is handled. */
    protected final void startGame() throws Exception {
        // The user id must match the one awaited below.
        GameHost.signIn("10086", "token-10086", "Tester", 1);
        // userInfo::putAll collects what the SDK hands the game at login.
        OpenSDK.init(activity, GameHost.APP_ID, GameHost.CP_ID, privateKey(), userInfo::putAll);
        OpenSDK.start();
        // start() returns before the login is handled, so this waits for the SDK to record the
        // user.
        await(() -> "10086".equals(BuoyOpenSDK.getIntance().curUserId));
        settle();
    }

    /** The statKeys of the tabs that show a red point. */
    protected static List<String> redTabs() {
        List<String> red = new ArrayList<String>();
        // Read from SdkConfig, so the result reflects the last startup response.
        for (TabInfo tab : SdkConfig.getInstance().getTabInfos()) {
            if (tab.isShowRedPoint) {
                red.add(tab.statKey_);
            }
        }
        return red;
    }

    /** Shows the buoy, passing the first-use guide, and returns it. */
    protected final FloatWindowSmallView showBuoy() {
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        // The first-use guide covers the buoy until a touch-up on it. If the guide is absent,
        // window() returns null and this call fails.
        touch(window(FirstUsageView.class), MotionEvent.ACTION_UP, 10, 10);
        return window(FloatWindowSmallView.class);
    }

    /** The windows added through the WindowManager, oldest first. */
    protected final List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** The window of the given type, or null. */
    protected final <T extends View> T window(Class<T> type) {
        // The first match wins, so with two windows of one type the oldest is returned.
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** The first view of the given type in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        List<T> found = findAll(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views of the given type in the tree, depth first. */
    protected static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // The instanceof check stops the loop at once for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Clicks the big window's tab with the given statKey. */
    protected final void clickTab(String statKey) {
        // With no big window open, window() returns null, findAll gives an empty list, and the
        // AssertionError follows.
        for (IconTab tab : findAll(window(FloatWindowBigView.class), IconTab.class)) {
            if (statKey.equals(tab.getTabId())) {
                tab.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + statKey);
    }

    protected static void touch(View view, int action, float x, float y) {
        // The down and event times are equal and the meta state is 0. The event is recycled right
        // after dispatch, so no view may keep it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two taps: the first opens a half-hidden buoy, the second opens the big window. */
    protected static void tapTwice(View buoy) {
        // Each tap is a down and then an up at the same point.
        for (int i = 0; i < 2; i++) {
            touch(buoy, MotionEvent.ACTION_DOWN, 10, 10);
            touch(buoy, MotionEvent.ACTION_UP, 10, 10);
        }
    }

    /**
     * Init successes are not recorded, so calls stays empty on a clean start and holds only
     * failures, show, hide and destroy.
     */
    private final class Calls implements IGameCallBack {
        public void onInitStarted() {
        }

        public void onValidFail() {
        }

        public void onInitSuccessed() {
        }

        public void onInitFailed(int code) {
            calls.add("initFailed:" + code);
        }

        public void onInitFinished(UpdateInfo updateInfo) {
        }

        public void onShowSuccssed() {
            calls.add("showSuccssed");
        }

        public void onShowFailed(int code) {
            calls.add("showFailed:" + code);
        }

        public void onHidenSuccessed() {
            calls.add("hidenSuccessed");
        }

        public void onHidenFailed(int code) {
            calls.add("hidenFailed:" + code);
        }

        public void onDestoryed() {
            calls.add("destoryed");
        }

        public void onUpdateCheckFinished(UpdateInfo updateInfo) {
        }

        public void onUpdateError(int code) {
        }
    }
}
