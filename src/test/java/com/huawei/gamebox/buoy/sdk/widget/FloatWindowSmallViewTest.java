/*
 * Tests the floating buoy that BuoyOpenSDK puts in its own window. On the first show, a
 * FirstUsageView guide appears instead of the buoy. Releasing a touch on the guide replaces it
 * with FloatWindowSmallView, reports "showSuccssed" and later shows the gift badge. Dragging the
 * buoy snaps it to the screen edge, and after idle time it swaps to its half-hidden icon. Its
 * position is kept across a hide and show.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;

import org.junit.Test;

import java.time.Duration;

public class FloatWindowSmallViewTest extends BuoyTestBase {
    @Test
    public void showSmallWindowGuidesFirstThenShowsBuoyWithGiftBadge() throws Exception {
        startBuoy(config -> { });
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        FirstUsageView guide = window(FirstUsageView.class);
        assertNotNull(guide);
        assertNull(window(FloatWindowSmallView.class));

        touch(guide, MotionEvent.ACTION_UP, 10, 10);
        FloatWindowSmallView buoy = window(FloatWindowSmallView.class);
        assertNotNull(buoy);
        assertNull(window(FirstUsageView.class));
        assertTrue(calls.contains("showSuccssed"));
        // The badge is checked only after settle(), so the test lets the badge become visible
        // through work queued after the buoy appears.
        settle();
        assertEquals(View.VISIBLE, find(buoy, FloatWindowBadge.class).getVisibility());
    }

    @Test
    public void dragSnapsToEdgeSavesPositionAndHalfHides() throws Exception {
        startBuoy(config -> { });
        FloatWindowSmallView buoy = showBuoy();
        int width = WindowUtil.getScreenWidth(activity);
        touch(buoy, MotionEvent.ACTION_DOWN, 5, 200);
        // The release point is 40 px short of the right edge, so it lies in the right half. With a
        // width of 480, a release at x=440 is expected to snap to x=480, which is the edge and not
        // the release point.
        touch(buoy, MotionEvent.ACTION_MOVE, width - 40, 300);
        touch(buoy, MotionEvent.ACTION_UP, width - 40, 300);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) buoy.getLayoutParams();
        assertEquals(width, params.x);
        assertEquals(View.VISIBLE, buoy.smallIcon.getVisibility());

        // This advances the paused main looper by 3 s so that delayed work can run. It proves the
        // swap to the half-hidden icon happens within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, buoy.halfHideIcon.getVisibility());
        assertEquals(View.GONE, buoy.smallIcon.getVisibility());

        BuoyOpenSDK.getIntance().hideSmallWindow(activity);
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        // The new view is looked up again because hide and show add a fresh window; the saved
        // position must come back on it.
        WindowManager.LayoutParams restored = (WindowManager.LayoutParams) window(FloatWindowSmallView.class).getLayoutParams();
        assertEquals(width, restored.x);
        // The restored y may differ from the saved one by one pixel.
        assertEquals(params.y, restored.y, 1);
    }
}
