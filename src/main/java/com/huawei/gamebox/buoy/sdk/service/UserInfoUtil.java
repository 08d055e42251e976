/*
 * Reads the access token and user id from OpenHwID's default user info, logging when none is
 * available.
 */
package com.huawei.gamebox.buoy.sdk.service;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;

import java.util.HashMap;

public class UserInfoUtil {
    private static final String TAG = UserInfoUtil.class.getSimpleName();

    public static String getAccessToken() {
        // With no user info this returns null, while getUserId returns "", so callers that join
        // the id into text, as reportEvent does, never get "null" from it.
        String accessToken = null;
        HashMap<String, String> mapUserInfo = OpenHwID.getDefaultUserInfo();
        if (mapUserInfo == null) {
            DebugConfig.e(TAG, "no userInfo find!!");
        } else {
            accessToken = StringUtil.filterNull(mapUserInfo.get("accesstoken"));
        }
        return accessToken;
    }

    public static String getUserId() {
        String userId = "";
        HashMap<String, String> mapUserInfo = OpenHwID.getDefaultUserInfo();
        if (mapUserInfo == null) {
            DebugConfig.e(TAG, "no userInfo find!!");
        } else {
            userId = StringUtil.filterNull(mapUserInfo.get("userID"));
        }
        return userId;
    }
}
