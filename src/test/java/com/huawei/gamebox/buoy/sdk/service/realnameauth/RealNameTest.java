/*
 * Drives OpenSDK.checkAccount and updateAccount through RealNameAuthManager to
 * GameBoxRealNameService. The service's results are set with setResults and come back through the
 * listener. Setup starts the buoy, runs its tasks and clears the manager singleton, so each test
 * binds afresh. Teardown clears the service's results. runTasks advances the main looper past the
 * 300 ms post and settles what follows.
 */
package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.opensdk.OpenSDK;
import com.huawei.realnameauth.aidl.GameBoxRealNameService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 12 and the real-name service's binding: a request made before the game center's service
 * connects is answered once it does; one that cannot be sent is answered 3.
 */
public class RealNameTest extends BuoyTestBase {
    /**
     * Listener calls in arrival order, as "check:n" or "update:n", so one list checks both which
     * callbacks fired and their order.
     */
    private final List<String> results = new ArrayList<String>();

    private final AuthListener listener = new AuthListener() {
        public void onCheckResult(int result) {
            results.add("check:" + result);
        }

        public void onUpdateResult(int result) {
            results.add("update:" + result);
        }
    };

    @Before
    public void unboundGameCenter() throws Exception {
        // The startup brings the game center's signature; each test binds its service anew.
        startBuoy(config -> { });
        runTasks();
        // Dropping the singleton forces the next request to bind the service again instead of
        // reusing the startup's connection.
        RealNameAuthManager.instance = null;
    }

    @After
    public void noAnswers() {
        // Clearing the results keeps a later test from inheriting this test's answers.
        GameBoxRealNameService.setResults(null, null);
    }

    @Test
    public void checkAndUpdateAccountAnswerTheGame() {
        GameBoxRealNameService.setResults(AuthListener.AUTH_RESULT_SUCCESFULL_UNDER_AGE,
                AuthListener.UPDATE_RESULT_SUBMIT_SUCCESFULL);
        // A return of 0 means the request was accepted; the answer arrives only after runTasks,
        // here check:1.
        assertEquals(0, OpenSDK.checkAccount(activity, listener));
        runTasks();
        assertEquals(Arrays.asList("check:1"), results);
        results.clear();
        assertEquals(0, OpenSDK.updateAccount(activity, listener));
        runTasks();
        assertEquals(Arrays.asList("update:4"), results);
        // A null activity or a null listener is refused at once with 10001, and no answer is
        // queued.
        assertEquals(10001, OpenSDK.checkAccount(null, listener));
        assertEquals(10001, OpenSDK.updateAccount(activity, null));
    }

    @Test
    public void requestBeforeConnectIsAnsweredOnceOnConnect() {
        GameBoxRealNameService.setResults(AuthListener.AUTH_RESULT_FAILED, AuthListener.UPDATE_RESULT_CANCEL);
        // Both calls are made before any task runs, so before the service connects; each is
        // answered once, in call order.
        OpenSDK.checkAccount(activity, listener);
        OpenSDK.updateAccount(activity, listener);
        runTasks();
        assertEquals(Arrays.asList("check:2", "update:5"), results);
    }

    @Test
    public void requestThatCannotBeSentIsAnsweredThree() {
        // Making the action unbindable makes the bind fail, so both requests get 3 whatever
        // setResults supplies.
        shadowOf(app).declareActionUnbindable("com.huawei.appmarket.REAL_NAME_AUTH_SERVICE");
        GameBoxRealNameService.setResults(0, 4);
        OpenSDK.checkAccount(activity, listener);
        OpenSDK.updateAccount(activity, listener);
        runTasks();
        assertEquals(Arrays.asList("check:3", "update:3"), results);
    }

    /** Runs the checker's task, posted 300 ms on, and what it sets off. */
    private static void runTasks() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }
}
