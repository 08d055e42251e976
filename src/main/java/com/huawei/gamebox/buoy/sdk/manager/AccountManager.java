/*
 * Turns an encrypted login user-info string into a string map and acts on its loginStatus. The
 * string is decrypted with HwIDSecret, parsed as JSON, and flattened so each value becomes its
 * String.valueOf form. Status 1 records the user id and access token on the BuoyOpenSDK singleton
 * and starts the notice, message, red-point and real-name checks. Status 2 hands the map straight
 * to the UserInfo, and any other status hands it over too but reports false. The SdkConfig float
 * flag is switched off at the start of every call.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.service.NoticeManager;
import com.huawei.gamebox.buoy.sdk.service.UserInfoUtil;
import com.huawei.gamebox.buoy.sdk.service.UserMsgManager;
import com.huawei.gamebox.buoy.sdk.service.realnameauth.RealNameChecker;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.tools.encrypt.HwIDSecret;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager {
    private static AccountManager instance = null;

    /**
     * Lazily creates the single instance; the method is synchronized so concurrent first calls
     * cannot build two.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Returns true only for loginStatus 1 or 2; a non-Activity context, a null aUserInfo, an empty
     * string, a decrypt or parse failure, or any other status yields false.
     */
    public static boolean loginWithUserInfo(String encryptedUserInfo, UserInfo aUserInfo, Context aContext) {
        SdkConfig.getInstance().setShowFloat(false);
        if (aContext instanceof Activity) {
            // The no-init toast appears only while SdkConfig still reports a first launch, and
            // processing continues either way.
            if (SdkConfig.getInstance().getFirstLaunch()) {
                Toast.makeText(aContext, SdkUtils.getStringId(aContext, "buoy_noInit"), Toast.LENGTH_LONG).show();
            }
            if (aUserInfo == null) {
                DebugConfig.e("AccountManager", "UserInfo is null");
                return false;
            } else if (StringUtil.isNull(encryptedUserInfo)) {
                DebugConfig.e("AccountManager", "userInfo is null");
                return false;
            } else {
                JSONObject json;
                try {
                    // The parameter is reused to hold the decrypted JSON text.
                    encryptedUserInfo = HwIDSecret.decrypt(aContext, encryptedUserInfo);
                    try {
                        json = new JSONObject(encryptedUserInfo);
                    } catch (Exception e) {
                        DebugConfig.e("AccountManager",
                                "Fail to parse userInfo:" + e.toString());
                        return false;
                    }
                } catch (Exception e) {
                    DebugConfig.e("AccountManager", "Fail to decode userInfo:");
                    return false;
                }
                // Copies every JSON entry into a string map, e.g. a numeric 1 becomes "1", so the
                // status checks below compare strings.
                Iterator keys = json.keys();
                String key = null;
                String userInfoVal = null;
                HashMap<String, String> userInfoMap = new HashMap();
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    try {
                        userInfoVal = String.valueOf(json.get(key));
                    } catch (JSONException e) {
                        DebugConfig.e("AccountManager",
                                "Fail to change json to map, no key:" + key);
                    }
                    userInfoMap.put(key, userInfoVal);
                }
                if ("1".equals(userInfoMap.get("loginStatus")) || "2".equals(userInfoMap.get("loginStatus"))) {
                    // Status 2 skips the session bookkeeping and checks below and only passes the
                    // map to the caller's UserInfo.
                    if ("2".equals(userInfoMap.get("loginStatus"))) {
                        aUserInfo.dealUserInfo(userInfoMap);
                        return true;
                    }
                    // Status 1 stores the user id and the current access token on the SDK
                    // singleton, then starts the notice, message, red-point and real-name checks
                    // with the same context.
                    BuoyOpenSDK.getIntance().curUserId = userInfoMap.get("userID");
                    BuoyOpenSDK.getIntance().accessToken = UserInfoUtil.getAccessToken();
                    NoticeManager.checkNotice(aContext, userInfoMap, aUserInfo);
                    UserMsgManager.fetchUserMsg(aContext);
                    UserMsgManager.checkRedPoints(aContext);
                    // The cast holds because this whole branch sits inside the instanceof Activity
                    // check.
                    RealNameChecker.getInstance().checkAccount((Activity) aContext, null);
                    return true;
                }
                // Any other status still delivers the map to aUserInfo but reports false.
                aUserInfo.dealUserInfo(userInfoMap);
                return false;
            }
        }
        DebugConfig.e("AccountManager", "onUserInfo's aContext is not a Activity");
        return false;
    }
}
