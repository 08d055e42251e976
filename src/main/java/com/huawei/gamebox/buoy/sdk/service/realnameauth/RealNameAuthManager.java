package com.huawei.gamebox.buoy.sdk.service.realnameauth;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.realnameauth.aidl.RealNameAuthService;
import com.huawei.realnameauth.aidl.RealNameCallback;

/**
 * Singleton holding the binding to the game box real-name service; a check or update asked for
 * before the connection is up is replayed once it connects.
 */
public class RealNameAuthManager {

    static final String LOG_TAG = RealNameAuthManager.class.getSimpleName();

    /**
     * Set true only by the service connection callback, so requests made right after init wait
     * for the bind and are sent when it completes.
     */
    boolean initialized = false;

    static volatile RealNameAuthManager instance;

    RealNameAuthService remoteService;

    boolean bound;

    private Context context;

    AuthListener listener;

    /*
     * 标识位，服务连接建立后是否需要补做检查
     */
    boolean needCheck = false;

    boolean needUpdate = false;

    private RealNameCallback callback = new AccountCheckCallback(this);

    private ServiceConnection serviceConnection = new AuthServiceConnection(this);

    public static synchronized RealNameAuthManager getInstance() {
        if (instance == null) {
            instance = new RealNameAuthManager();
        }
        return instance;
    }

    /**
     * A null context leaves all state untouched; otherwise pending flags are cleared unless a bind
     * is under way, and the service is bound unless already bound with a live interface.
     */
    public final void init(Context context) {
        DebugConfig.d(LOG_TAG, "begin init real name auth service");
        if (context == null) {
            DebugConfig.e(LOG_TAG, "context cannot be null");
            return;
        }
        // The application context is kept so the binding does not hold on to a short-lived
        // activity.
        this.context = context.getApplicationContext();
        // Requests waiting for a pending bind stay to be sent on connect.
        if (!bound) {
            needCheck = false;
            needUpdate = false;
        }
        boolean result;
        if (bound && remoteService != null) {
            DebugConfig.d(LOG_TAG, "start to init remote service");
            result = bound;
        } else {
            DebugConfig.d(LOG_TAG, "start to bind service");
            Intent intent = new Intent("com.huawei.appmarket.REAL_NAME_AUTH_SERVICE");
            intent.setPackage("com.huawei.gamebox");
            // True here only means the bind was accepted; initialized stays false until
            // onServiceConnected runs.
            bound = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            DebugConfig.d(LOG_TAG, "bind service result:" + bound);
            result = bound;
        }
        if (!result) {
            DebugConfig.e(LOG_TAG, "init real name auth service failed, caused by binding service failed");
            initialized = false;
        }
    }

    /**
     * Returns 0 when the remote call was sent or waits for the pending bind to send it, -1 when
     * the service is not bound or the call failed; the result itself arrives through the callback.
     */
    public final int checkAccount() {
        needCheck = true;
        if (!initialized) {
            DebugConfig.d(LOG_TAG, "check account failed, due to service not inited or inited failed");
            return bound ? 0 : -1;
        }
        try {
            needCheck = false;
            remoteService.checkAccount(callback);
            return 0;
        } catch (RemoteException e) {
            DebugConfig.e(LOG_TAG, "remote call error:", e);
            return -1;
        }
    }

    /**
     * Same contract as checkAccount: 0 when sent or waiting for the bind, -1 otherwise, with
     * needUpdate left set for replay on connect when uninitialized.
     */
    public final int updateAccount() {
        needUpdate = true;
        if (!initialized) {
            DebugConfig.d(LOG_TAG, "updateAccount failed, due to service not inited or inited failed");
            return bound ? 0 : -1;
        }
        try {
            needUpdate = false;
            remoteService.updateAccount(callback);
            return 0;
        } catch (RemoteException e) {
            DebugConfig.e(LOG_TAG, "remote call error:", e);
            return -1;
        }
    }

    public final void setListener(AuthListener listener) {
        this.listener = listener;
    }
}
