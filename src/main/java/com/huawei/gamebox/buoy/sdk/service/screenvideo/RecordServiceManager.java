/*
 * Drives screen recording through a bound AIDL service in another app, from one shared instance.
 * init binds, and ScreenVideoConnection then stores the proxy and registers ScreenVideoCallback.
 * That callback's onInitResult sets initialized and tells the listener. startVideo and stopVideo
 * run only after that, moving state between Stoped and Started, and terminate stops any recording
 * and unbinds. The package-private fields are state shared with those two helper classes.
 */
package com.huawei.gamebox.buoy.sdk.service.screenvideo;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.gamebox.buoy.sdk.core.util.ServerConfig;
import com.huawei.gamebox.buoy.sdk.manager.Definition;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.screenrecord.aidl.ScreenRecordCallback;
import com.huawei.gamebox.screenrecord.aidl.ScreenRecordService;

/**
 * screen video service manager
 *
 */
public class RecordServiceManager {
    static final String tag = RecordServiceManager.class.getSimpleName();

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile RecordServiceManager instance;

    /**
     * True while a bind is held; set by bind and onServiceConnected, cleared by unbind and
     * onServiceDisconnected.
     */
    boolean bound;

    /**
     * Set true only when the remote service reports result 0 through ScreenVideoCallback; start
     * and stop refuse to run while it is false.
     */
    boolean initialized = false;

    RecordMode state = RecordMode.Stoped;

    ScreenRecordService remoteService;

    RecordCallback listener;

    /**
     * One callback and one connection per instance, so unbindService receives the same connection
     * object that bindService was given, as Android requires.
     */
    private ScreenRecordCallback callback = new ScreenVideoCallback(this);

    private ServiceConnection connection = new ScreenVideoConnection(this);

    private Context context;

    /**
     * singleton
     */
    public static RecordServiceManager getInstance() {
        if (instance == null) {
            synchronized (RecordServiceManager.class) {
                if (instance == null) {
                    instance = new RecordServiceManager();
                }
            }
        }
        return instance;
    }

    public final RecordMode getState() {
        return state;
    }

    /**
     * set listener
     *
     * @param listener callback
     */
    public final void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    /**
     * start bind screen video service。
     *
     * @param context context
     */
    public final void init(Context context) {
        DebugConfig.d(tag, "begin init screen video service");
        if (context == null) {
            DebugConfig.e(tag, "context cannot be null");
            // A null context is reported through the same listener path as a failed init, with
            // code -1.
            notifyListener(-1, null);
            return;
        }
        // The long-lived singleton keeps the application context rather than the caller's, so it
        // does not hold on to an Activity.
        this.context = context.getApplicationContext();
        bind(this.context);
    }

    /**
     * unbind screen video service。
     * @return terminate result
     */
    public final boolean terminate() {
        DebugConfig.i(tag, "terminate screen video service");
        // Without a successful init it still releases any bind, but returns false.
        if (!initialized) {
            DebugConfig
                    .d(tag,
                            "terminate video failed, due to service not inited or inited failed");
            unbind();
            return false;
        }

        if (state == RecordMode.Started || state == RecordMode.Paused) {
            stopVideo();
        }
        resumeVideo();

        unbind();
        // Cleared so later start calls fail until the service reports init success again.
        initialized = false;
        DebugConfig.i(tag, "terminate screen video service end");
        return true;
    }

    /**
     * Unbinds the record service when a bind is held.
     */
    private void unbind() {
        if (bound) {
            context.unbindService(connection);
        }
        // bound is reset even when no bind was held.
        bound = false;
    }

    /**
     * start video
     *
     * @return start result
     */
    public final int startVideo(Definition gameQuality, String gameName) {
        DebugConfig.i(tag, "start video");

        // Returns -1 before init success, and also while a recording is running or paused.
        if (!initialized) {
            DebugConfig
                    .d(tag,
                            "start video failed, due to service not inited or inited failed");
            return -1;
        }

        if (state != RecordMode.Stoped) {
            DebugConfig.w(tag, "start video failed, due to video has started");
            return -1;
        }

        // A RemoteException leaves -1. Only code 0 moves state to Started; any other code goes
        // back to the caller unchanged.
        int resultCode = -1;
        try {
            resultCode = remoteService.startRecording(gameQuality.getValue(),
                    gameName);
        } catch (RemoteException e) {
            DebugConfig.e(tag, "remote call error:", e);
        }

        if (resultCode != 0) {
            DebugConfig.w(tag, "start video failed, with error code:"
                    + resultCode);
        } else {
            state = RecordMode.Started;
            DebugConfig.i(tag, "start video successful");
        }

        return resultCode;
    }

    /**
     * stop video
     *
     * @return stop result
     */
    public final int stopVideo() {
        DebugConfig.d(tag, "stop video");

        if (!initialized) {
            return -1;
        }
        // Only a Started or Paused recording can be stopped, and only code 0 returns state to
        // Stoped.
        if (state != RecordMode.Started && state != RecordMode.Paused) {
            DebugConfig.w(tag, "stop video failed, due to video not stated or paused");
            return -1;
        }

        int resultCode = -1;
        try {
            resultCode = remoteService.stopRecording();
        } catch (RemoteException e) {
            DebugConfig.e(tag, "remote call error:", e);
        }
        if (resultCode != 0) {
            DebugConfig.e(tag, "stop video failed, with error code:"
                    + resultCode);
        } else {
            state = RecordMode.Stoped;
            DebugConfig.i(tag, "stop video successful");
        }
        return resultCode;
    }

    /**
     * get error msg
     */
    public final String getErrorMsg(int errorCode) {
        // Null when no proxy is held or the remote call fails; otherwise the text the service
        // gives for that code.
        if (remoteService == null) {
            return null;
        }

        String resultMsg = null;
        try {
            resultMsg = remoteService.getSettingName(errorCode);
        } catch (RemoteException e) {
            DebugConfig.e(tag, "getErrorMsg, remote call error:", e);
        }

        return resultMsg;
    }

    final void registerCallback() {
        // register aidl callback
        try {
            // Hands the service the online flag and the callback; the service's init result then
            // arrives in ScreenVideoCallback.onInitResult.
            remoteService.setRecordCallback(ServerConfig.isOnline, callback);
        } catch (RemoteException e) {
            DebugConfig.e(tag, "remote call error:", e);
        } catch (Exception e) {
            DebugConfig.e(tag, "init AIDL service exception:", e);
        }
    }

    void notifyListener(int resultCode, String msg) {
        if (listener != null) {
            listener.onInitResult(resultCode, msg);
        }
    }

    private void bind(Context context) {
        boolean bResult = false;
        // With a live bind and proxy it re-registers the callback instead of binding again.
        if (bound && remoteService != null) {
            DebugConfig.d(tag, "start to init remote service");
            registerCallback();
            bResult = bound;
        } else if (!bResult) {
            DebugConfig.d(tag, "start to bind service");
            // An explicit intent built from action and package. BIND_AUTO_CREATE starts the
            // service if needed. A true result only means the bind was accepted; the proxy arrives
            // later in onServiceConnected.
            Intent intent = new Intent(
                    "com.huawei.appmarket.SCREEN_RECORD_SERVICE");
            intent.setPackage("com.huawei.gamebox");
            bResult = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            DebugConfig.d(tag, "bind service result:" + bResult);
            bound = bResult;
        }
        // A failed bind clears initialized and reports -1 to the listener.
        if (!bResult) {
            DebugConfig
                    .e(tag,
                            "init screen video service failed, caused by binding service failed");
            initialized = false;
            notifyListener(-1, null);
        }
    }

    private int resumeVideo() {
        if (remoteService == null) {
            return -1;
        }
        int code = -1;
        try {
            code = remoteService.getElapsedTime();
        } catch (RemoteException e) {
            DebugConfig.e(tag, "remote call error:", e);
        }
        if (code != 0) {
            DebugConfig.w(tag, "resume video inited, with error code:" + code);
        }
        return code;
    }
}
