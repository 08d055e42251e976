package com.huawei.gamebox.buoy.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewRootImpl;
import android.widget.ImageView;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordMode;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordServiceManager;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSVidView;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;
import com.huawei.gamebox.buoy.sdk.widget.SVidDefinitionDialog;
import com.huawei.gamebox.screenrecord.aidl.GameBoxRecordService;
import com.huawei.gamebox.screenrecord.aidl.ScreenRecordService;
import com.huawei.gamebox.screenrecord.aidl.ScreenRecordServiceStub;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Recording through the game center's record service: starting it, stopping it on tap, stopping it
 * at the time cap, and refusing when the service is busy.
 */
public class ScreenRecordManagerTest extends BuoyTestBase {
    /**
     * Lets the windows detach, which stops a recording a failed test left running, and unbinds the
     * record service, which lives for the process, so the next test binds its own game center.
     */
    @After
    public void stopRecording() {
        FloatWindowManager.getInstance().removeAllWindows(activity);
        // Detach callbacks run on the main looper and must finish before the service is unbound.
        shadowOf(Looper.getMainLooper()).idle();
        RecordServiceManager.getInstance().terminate();
    }

    @Test
    public void definitionChoiceStartsRecordingWindowThatStopsOnTap() throws Exception {
        FloatWindowSVidView recording = record();
        // Choosing high definition is stored, and -1 is only the value returned when nothing is
        // stored.
        assertEquals(Definition.High.getValue(), SharedInfo.getInstance(app).getScreenVideoDefinition(-1));
        // The small buoy gives way to the recording window while recording runs.
        assertNull(window(FloatWindowSmallView.class));
        assertEquals(RecordMode.Started, RecordServiceManager.getInstance().getState());
        ImageView status = (ImageView) recording.findViewById(SdkUtils.getViewId(app, "svid_status"));
        // The status icon changes as the recording timer runs, which shows the timer is live.
        Object before = status.getDrawable().getConstantState();
        await(() -> status.getDrawable().getConstantState() != before);

        // Tapping the recording window stops the recording and brings the small buoy back.
        recording.findViewById(SdkUtils.getViewId(app, "bg")).performClick();
        assertNull(window(FloatWindowSVidView.class));
        assertNotNull(window(FloatWindowSmallView.class));
        assertEquals(RecordMode.Stoped, RecordServiceManager.getInstance().getState());
        // the game center's recording has ended too
        assertEquals(GameBoxRecordService.ERROR_NOT_RECORDING, gameCenterRecordService().stopRecording());
    }

    @Test
    public void recordingStopsAfterFiveMinutes() throws Exception {
        FloatWindowSVidView recording = record();
        // The system shows an added window; Robolectric leaves it hidden, which stops the timer.
        ((ViewRootImpl) recording.getParent()).dispatchAppVisibility(true);
        // At 298 seconds the recording window is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(298));
        assertNotNull(window(FloatWindowSVidView.class));
        // the timer ticks once a second, so the cap is seen by the tick after 300 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(window(FloatWindowSVidView.class));
        assertNotNull(window(FloatWindowSmallView.class));
        assertEquals(RecordMode.Stoped, RecordServiceManager.getInstance().getState());
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_svid_amount_max_length")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busyRecordServiceErrorIsShownAndBuoyReturns() throws Exception {
        startBuoy(config -> { });
        showBuoy();
        ScreenRecordService service = gameCenterRecordService();
        // Another game holding the service makes the SDK's start fail.
        service.startRecording(0, "another.game");
        ScreenRecordManager.getInstance().startRecord(activity, null);
        // The failure is handled in delayed steps, so the clock is advanced until the buoy
        // returns.
        passTime(() -> window(FloatWindowSmallView.class) != null);
        // The toast text comes from the service itself, not from the SDK's own strings.
        assertEquals(service.getSettingName(1), ShadowToast.getTextOfLatestToast());
        assertNull(window(FloatWindowSVidView.class));
        assertFalse(ScreenRecordManager.getInstance().isRecording());
        // ending the failed service lets its binding go
        RecordServiceManager.getInstance().terminate();
        // Exactly one binding, the failed service's, is released.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // ends the other game's recording
        service.stopRecording();
    }

    /** Opens the record tab, picks high definition and waits for the recording window. */
    private FloatWindowSVidView record() throws Exception {
        startBuoy(config -> { });
        tapTwice(showBuoy());
        clickTab("record");
        // The definition choice is shown as a window, not as an activity.
        SVidDefinitionDialog dialog = window(SVidDefinitionDialog.class);
        dialog.findViewById(SdkUtils.getViewId(app, "high_definition_radio")).performClick();
        dialog.findViewById(SdkUtils.getViewId(app, "continues")).performClick();
        // The recording window appears after delayed steps, so the clock has to be advanced.
        passTime(() -> window(FloatWindowSVidView.class) != null);
        return window(FloatWindowSVidView.class);
    }

    /** The game center's record service, bound as another app on the device would. */
    private ScreenRecordService gameCenterRecordService() {
        IBinder[] binder = new IBinder[1];
        // The service is bound by action and package, the way another app would find it.
        app.bindService(new Intent("com.huawei.appmarket.SCREEN_RECORD_SERVICE").setPackage("com.huawei.gamebox"),
                new ServiceConnection() {
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        binder[0] = service;
                    }

                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        // The connection arrives asynchronously.
        await(() -> binder[0] != null);
        return ScreenRecordServiceStub.asInterface(binder[0]);
    }

    /** Lets the SDK's delayed steps run, 100 ms of clock at a time, until the condition holds. */
    private static void passTime(BooleanSupplier condition) {
        // Without advancing the looper's clock, steps posted with a delay never run, and the
        // condition would never become true.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
