/*
 * Shows a small floating bar while a short screen video records. Building the view starts a
 * chronometer at zero and schedules RefreshTimerTask every 500 ms, and the static toggleStatusIcon
 * switches the status icon between its red and normal drawables. Tapping the background, or
 * passing five minutes, stops recording through ScreenRecordManager and swaps this window for the
 * small floating window. Detaching cancels the timer and stops a recording that is still Started
 * or Paused.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.manager.ScreenRecordManager;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordMode;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 小视频录制时的界面显示
 */
public class FloatWindowSVidView extends LinearLayout implements View.OnClickListener, Chronometer.OnChronometerTickListener
{
    private static final String TAG = FloatWindowSVidView.class.getSimpleName();

    private View background;

    ImageView statusIcon;

    private Chronometer chronometer;

    boolean redOn = false;

    Context context;

    /**
     * One Timer per view, cancelled on detach; a cancelled java.util.Timer can't be scheduled
     * again, so a detached view can't restart its refresh.
     */
    private Timer timer = new Timer();

    private TimerTask timerTask = new RefreshTimerTask(this);

    RefreshHandler blinker = new RefreshHandler(this);

    public FloatWindowSVidView(Context context)
    {
        super(context);

        this.context = context;

        LayoutInflater.from(context).inflate(SdkUtils.getLayoutId(context, "buoy_window_screen_video"), this);
        background = findViewById(SdkUtils.getViewId(context, "bg"));
        background.setOnClickListener(this);
        statusIcon = (ImageView)findViewById(SdkUtils.getViewId(context, "svid_status"));

        chronometer = (Chronometer)findViewById(SdkUtils.getViewId(context, "chronometer"));
        chronometer.setOnChronometerTickListener(this);
        // Setting the base to now makes the elapsed time start at zero.
        chronometer.setBase(SystemClock.elapsedRealtime());

        chronometer.start();
        // The first run comes after 500 ms, then every 500 ms.
        timer.schedule(timerTask, 500L, 500L);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        DebugConfig.d(TAG, "enter onDetachedFromWindow");

        timer.cancel();
        // Both Started and Paused recordings are stopped; other states are left alone.
        if (ScreenRecordManager.getInstance().getRecordState() == RecordMode.Started) {
            ScreenRecordManager.getInstance().stopRecording();
        }
        else if (ScreenRecordManager.getInstance().getRecordState() == RecordMode.Paused) {
            ScreenRecordManager.getInstance().stopRecording();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view)
    {
        ScreenRecordManager.getInstance().stopRecording();
        showSmallWindow();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer)
    {
        // Chronometer ticks about once a second, so recording stops at the first tick after 300000
        // ms, which is five minutes; at exactly 300 s it keeps running.
        if (SystemClock.elapsedRealtime() - chronometer.getBase() > 300000L) {
            chronometer.stop();
            ScreenRecordManager.getInstance().stopRecording();
            showSmallWindow();
            Toast.makeText(context, SdkUtils.getStringId(context, "buoy_svid_amount_max_length"), Toast.LENGTH_LONG).show();
        }
    }

    private void showSmallWindow()
    {
        DebugConfig.d(TAG, "FloatWindowManager.createSmallWindow on FloatWindowSVidView");
        // The small window is shown before this one is removed.
        FloatWindowManager.getInstance().showFloatWindow(context);
        FloatWindowManager.getInstance().removeSVidWindow(context);
    }

    /**
     * 录制状态图标在红色与普通之间切换
     */
    static void toggleStatusIcon(FloatWindowSVidView view)
    {
        // The flag is flipped first, so the first call shows the red icon.
        view.redOn = !view.redOn;
        if (view.redOn) {
            view.statusIcon.setImageResource(SdkUtils.getDrawableId(view.context, "buoy_svid_status_red"));
        }
        else {
            view.statusIcon.setImageResource(SdkUtils.getDrawableId(view.context, "buoy_svid_status_normal"));
        }
    }
}
