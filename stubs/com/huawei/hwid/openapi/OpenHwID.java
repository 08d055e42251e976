// Stand-in for the HwID sign-in SDK's OpenHwID. There is no sign-in service here: the account
// signed in on the device is the run's input, set with setAccount (the host's part). With no
// account set nobody is signed in: login and asyncLogin never call back, as while a real sign-in
// waits for the user.
package com.huawei.hwid.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenHwID {
    private static final String TAG = "OpenHwID";

    /** User info of the signed-in account, null when nobody is signed in. */
    private static JSONObject account;

    private static IHwIDCallBack loginCallBack;

    /**
     * Signs the given account in on this device, or signs out with a null userId. loginStatus
     * goes into the user info as given (the SDK reads 1 and 2 as signed in).
     */
    public static synchronized void setAccount(String userId, String accessToken, String userName,
            int loginStatus) {
        if (userId == null) {
            account = null;
            return;
        }
        try {
            account = new JSONObject().put("userID", userId).put("accesstoken", accessToken)
                    .put("userName", userName).put("loginStatus", loginStatus);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void setLoginProxy(Activity activity, String appId, IHwIDCallBack callBack,
            Bundle bundle) {
        loginCallBack = callBack;
    }

    /**
     * Hands the callback registered by setLoginProxy the account's user info, Base64-wrapped
     * (HwIDSecret.decrypt unwraps it).
     */
    public static synchronized void login(Bundle bundle) {
        if (account != null) {
            deliver(loginCallBack, Base64.encodeToString(
                    account.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
    }

    /**
     * Hands the callback the account's user info as plain JSON.
     */
    public static synchronized void asyncLogin(Activity activity, IHwIDCallBack callBack) {
        if (account != null) {
            deliver(callBack, account.toString());
        }
    }

    /**
     * "userID" and "accesstoken" of the signed-in account; empty when nobody is signed in.
     */
    public static synchronized HashMap<String, String> getDefaultUserInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (account != null) {
            map.put("userID", account.optString("userID", null));
            map.put("accesstoken", account.optString("accesstoken", null));
        }
        return map;
    }

    public static synchronized String getAccessToken(Activity activity, String appId, String scope,
            Bundle bundle) {
        return account == null ? null : account.optString("accesstoken", null);
    }

    /** The answer comes later on the main thread, as a sign-in screen's would. */
    private static void deliver(final IHwIDCallBack callBack, final String userInfo) {
        if (callBack == null) {
            Log.d(TAG, "no callback registered");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onUserInfo(userInfo);
            }
        });
    }
}
