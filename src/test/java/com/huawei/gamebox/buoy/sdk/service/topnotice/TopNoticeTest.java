/*
 * Covers the top banner after OpenSDK.asyncLogin. The welcome text names the user, the buoy window
 * appears, and a scrolling notice title follows that opens a NoticeDialog when tapped.
 * MarqeeTextView's timing per round and per call is checked directly. A destroyed activity is
 * shown not to be kept alive by the startup. The asyncLogin helper starts the server, signs in,
 * and waits for the welcome text to exist.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.widget.FirstUsageView;
import com.huawei.gamebox.buoy.sdk.widget.MarqeeTextView;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;
import com.huawei.gamebox.buoy.sdk.widget.ScrollEndCallback;
import com.huawei.opensdk.OpenSDK;
import com.huawei.opensdk.RetCode;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import demo.GameHost;

public class TopNoticeTest extends BuoyTestBase {
    @Test
    public void asyncLoginWelcomesTheUserAndShowsTheBuoy() throws Exception {
        TextView welcome = asyncLogin();
        assertTrue(welcome.getText().toString().contains("Tester"));
        assertNotNull(window(FirstUsageView.class));
        // the banner's screenshot leaves the game's window uncached
        View decor = activity.getWindow().getDecorView();
        // After the banner takes its screenshot, the drawing cache must be both off and empty.
        assertFalse(decor.isDrawingCacheEnabled());
        assertNull(decor.getDrawingCache());
    }

    @Test
    public void theNoticeTitleFollowsTheWelcomeAndATapOpensTheNotice() throws Exception {
        asyncLogin();
        settle();
        // Steps the clock until the title comes, so its marquee is seen while it still runs.
        MarqeeTextView title = null;
        // Up to 200 steps of 50 ms gives the title ten seconds of clock to appear.
        for (int step = 0; step < 200 && title == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
            title = find(activity.getWindow().getDecorView(), MarqeeTextView.class);
        }
        assertNotNull(title);
        assertEquals("Servers restart tonight at 02:00", title.getText().toString());
        int scrollX = title.getScrollX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Another 100 ms must move the scroll further, which shows the marquee is still running.
        assertTrue(title.getScrollX() > scrollX);

        activity.findViewById(SdkUtils.getViewId(app, "top_notice_layout")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // Tapping the banner opens the notice and hides the banner, here the title's grandparent
        // view.
        assertEquals(View.GONE, ((View) title.getParent().getParent()).getVisibility());
    }

    @Test
    public void marqueeEndsAtASlowSpeedAndCountsEachTextAfresh() {
        MarqeeTextView marquee = new MarqeeTextView(activity);
        activity.setContentView(marquee);
        // The view gets a second of clock after being set as content before any timing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Long> ends = new ArrayList<Long>();
        ScrollEndCallback end = () -> ends.add(SystemClock.uptimeMillis());
        long start = SystemClock.uptimeMillis();
        // Speed 3 with one round sets the baseline time for a single round.
        marquee.setData("Servers restart tonight at 02:00", 3, 1, end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        long round = ends.get(0) - start;
        // Two rounds this time, counted from this call on.
        start = SystemClock.uptimeMillis();
        marquee.setData("Servers restart tonight at 02:00", 3, 2, end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Two rounds must take over 1.5 times one round; with a 4000 ms round, the second call
        // must take over 6000 ms.
        assertTrue(ends.get(1) - start > round * 3 / 2);

        marquee.setData("Servers restart tonight at 02:00", 0.5f, 1, end);
        // At the slower speed 0.5 a single round still ends within five minutes, giving the third
        // end callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(3, ends.size());
    }

    @Test
    public void aFinishedActivityIsNotKeptByTheStartup() throws Exception {
        startServer(config -> { });
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        OpenSDK.asyncLogin(game.get(), GameHost.APP_ID, GameHost.CP_ID, privateKey());
        settle();
        // A weak reference lets the collector clear the activity only once nothing else holds it
        // strongly.
        WeakReference<Activity> finished = new WeakReference<Activity>(game.get());
        game.pause().stop().destroy();
        // Dropping the controller leaves the test itself holding no reference to the activity.
        game = null;
        await(() -> {
            // Collection runs inside the wait condition, so it is retried until the reference
            // clears.
            System.gc();
            return finished.get() == null;
        });
    }

    /** Runs OpenSDK.asyncLogin for a signed-in user and returns the welcome banner's text. */
    private TextView asyncLogin() throws Exception {
        startServer(config -> { });
        GameHost.signIn("10086", "token-10086", "Tester", 1);
        // SUCCESS is returned at once, while the banner arrives later, hence the wait on its view.
        assertEquals(RetCode.SUCCESS, OpenSDK.asyncLogin(activity, GameHost.APP_ID, GameHost.CP_ID, privateKey()));
        int text = SdkUtils.getViewId(app, "top_notice_text");
        await(() -> activity.findViewById(text) != null);
        return activity.findViewById(text);
    }
}
