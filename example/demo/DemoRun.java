/*
 * Drives DemoGameActivity under Robolectric as a user would, calling its steps in order and
 * between them running settle(), which advances the main looper until the AsyncTask pool has been
 * idle for a while. It finds the SDK's floating windows through the shadow window manager and
 * dialogs through ShadowDialog, then taps them with clicks or dispatched down/up touch pairs.
 * Resource ids are looked up by name in the game's package, so the game field must be set before
 * id() is used. printCallbacks keeps a running offset into the captured log, so each call prints
 * only new callback events.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.manager.ScreenRecordManager;
import com.huawei.gamebox.buoy.sdk.widget.FirstUsageView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowBigView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSVidView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.IconTab;
import com.huawei.gamebox.buoy.sdk.widget.SVidDefinitionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.ServerStandIn;

/**
 * Runs the example game under Robolectric: mvn -B test -Dtest=DemoRun. Not a test (no asserts, and
 * surefire's default includes skip it): it plays the user, tapping the SDK's dialogs and windows,
 * and lets the background work finish between the game's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {
    private DemoGameActivity game;

    /** Log lines of the SDK's game callback printed so far. */
    private int callbacksSeen;

    @Test
    public void run() {
        // setup() takes the activity through onCreate, which starts the server, installs the game
        // center and signs the first account in, so every later step has that state.
        game = Robolectric.buildActivity(DemoGameActivity.class).setup().get();

        game.init();
        game.start();
        // The SDK's requests run as AsyncTasks, so their results and dialogs exist only after
        // settling.
        settle();
        printCallbacks();
        // A null or hidden latest dialog means no update prompt was raised, and the cancel step is
        // skipped.
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null && update.isShowing()) {
            say("update prompt: " + text(update.findViewById(id("buoy_content"))) + " -> cancel");
            update.findViewById(id("buoy_cancel")).performClick();
            settle();
        }
        // confirmNotice returns at once unless the latest dialog is showing and has an OK button,
        // so it does nothing when no notice appeared.
        confirmNotice();
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            say("notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        game.saveRole();
        settle();
        game.readRole();
        game.addRanks();
        settle();
        game.readRanks();
        settle();
        game.checkRealName();
        settle();

        game.setShowType();
        game.showBuoy();
        settle();
        printCallbacks();
        // The list is empty when no first-use guide is up; a guide takes a touch pair, not a
        // click.
        for (FirstUsageView guide : windows(FirstUsageView.class)) {
            say("first-use guide shown -> tap");
            touch(guide, MotionEvent.ACTION_DOWN);
            touch(guide, MotionEvent.ACTION_UP);
        }
        // Null when no tab has the stat key "gift", which skips the whole branch.
        IconTab gifts = openBigWindow("gift");
        if (gifts != null) {
            say("tap tab " + text(gifts.findViewById(id("tab_textview"))));
            gifts.performClick();
            settle();
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            say("game center asked to open: " + page.getAction() + " in " + page.getPackage());
        }
        // openBigWindow starts from the small buoy window, so the buoy is shown again before the
        // second opening.
        game.showBuoy();
        IconTab record = openBigWindow("record");
        if (record != null) {
            say("tap tab " + text(record.findViewById(id("tab_textview"))));
            record.performClick();
            settle();
        }
        for (SVidDefinitionDialog dialog : windows(SVidDefinitionDialog.class)) {
            say("definition dialog -> continue");
            dialog.findViewById(id("continues")).performClick();
            settle();
        }
        // The record state is printed before and after the recording window is tapped, to show the
        // change.
        say("recording: " + ScreenRecordManager.getRecordState());
        for (FloatWindowSVidView recording : windows(FloatWindowSVidView.class)) {
            say("recording window shown -> tap");
            recording.findViewById(id("bg")).performClick();
            settle();
        }
        // True when at least one small buoy window is attached again.
        say("recording: " + ScreenRecordManager.getRecordState() + ", buoy back: "
                + !windows(FloatWindowSmallView.class).isEmpty());

        game.asyncLogin();
        settle();
        game.printBanners();
        // Moves the looper clock four seconds forward so delayed work on the banners runs before
        // they are printed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        game.printBanners();
        // Null when the layout is not in the game's view tree, in which case nothing is tapped.
        View title = game.findViewById(id("top_notice_layout"));
        if (title != null && title.isShown()) {
            say("tap the notice banner");
            title.performClick();
            confirmNotice();
        }

        game.close();
        settle();
        say("buoy windows left: " + (windows(FloatWindowSmallView.class).size() + windows(FloatWindowBigView.class).size()));
    }

    @After
    public void stopServer() {
        // Stops the server after the run so that a later run can start it again from its data
        // file.
        ServerStandIn.stop();
    }

    private static void say(String text) {
        DemoGameActivity.say(text);
    }

    /** Prints the notice dialog on screen (title and the page it shows) and taps OK. */
    private void confirmNotice() {
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice == null || !notice.isShowing() || notice.findViewById(id("buoy_notice_ok")) == null) {
            return;
        }
        String url = shadowOf((WebView) notice.findViewById(id("buoy_notice_content"))).getLastLoadedUrl();
        String page;
        try {
            page = new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            page = url;
        }
        say("notice: " + text(notice.findViewById(id("buoy_notice_title"))) + " | "
                + page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() + " -> OK");
        notice.findViewById(id("buoy_notice_ok")).performClick();
        settle();
    }

    /** What reached the SDK's own game callback (LoggingGameCallBack logs it) since the last call. */
    private void printCallbacks() {
        // ShadowLog keeps every line since the run began, so callbacksSeen is the index of the
        // first unprinted one; with 3 lines seen and 5 now, items 3 and 4 are printed.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("DebugConfig_GameCallBack");
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : items.subList(callbacksSeen, items.size())) {
            events.append(events.length() == 0 ? "" : ", ").append(item.msg);
        }
        callbacksSeen = items.size();
        say("game callbacks: " + events);
    }

    /** Taps the buoy twice (the first tap brings it out of its half-hidden state); returns the tab. */
    private IconTab openBigWindow(String statKey) {
        // Every small buoy on screen gets two down/up pairs, then the looper is settled once.
        for (FloatWindowSmallView buoy : windows(FloatWindowSmallView.class)) {
            say("buoy shown, half hidden -> tap, tap");
            for (int tap = 0; tap < 2; tap++) {
                touch(buoy, MotionEvent.ACTION_DOWN);
                touch(buoy, MotionEvent.ACTION_UP);
            }
            settle();
        }
        IconTab found = null;
        for (FloatWindowBigView big : windows(FloatWindowBigView.class)) {
            List<IconTab> tabs = new ArrayList<IconTab>();
            collect(big, IconTab.class, tabs);
            StringBuilder names = new StringBuilder();
            for (IconTab tab : tabs) {
                boolean red = tab.findViewById(id("tab_redpoint")).getVisibility() == View.VISIBLE;
                names.append(names.length() == 0 ? "" : ", ").append(text(tab.findViewById(id("tab_textview"))))
                        .append(red ? " (red point)" : "");
                // Only a matching tab replaces found, so the last matching tab across all big
                // windows is returned.
                found = statKey.equals(tab.getTabId()) ? tab : found;
            }
            say("big window tabs: " + names);
        }
        return found;
    }

    /** The SDK's floating windows of the given kind. */
    private static <T extends View> List<T> windows(Class<T> kind) {
        // Views the SDK added through the window manager are listed by its shadow, in the order
        // they were added.
        Object manager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<T> found = new ArrayList<T>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (kind.isInstance(view)) {
                found.add(kind.cast(view));
            }
        }
        return found;
    }

    /**
     * A matching view is collected without searching inside it; other groups are walked depth
     * first.
     */
    private static <T> void collect(View view, Class<T> kind, List<T> found) {
        if (kind.isInstance(view)) {
            found.add(kind.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, at point (10, 10), with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once dispatched, since MotionEvent.obtain takes it from
        // there.
        event.recycle();
    }

    /**
     * getIdentifier gives 0 for an unknown name.
     */
    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /**
     * Runs the main looper, its clock in 100 ms steps, until the SDK's requests (AsyncTasks) are
     * done and a second of quiet has passed, so delayed binds and callbacks have run too.
     */
    private static void settle() {
        // The cast exposes the active count and queue that the idle check reads.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 20000;
        // Ends after 10 quiet rounds in a row, i.e. a second of looper time, or after 20 seconds
        // of wall time even if work continues.
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Gives background threads real time to pick up and finish tasks between looper
                // steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Any running or queued task resets the count, so quiet time is always consecutive.
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
        }
    }
}
