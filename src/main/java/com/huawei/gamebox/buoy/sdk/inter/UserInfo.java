package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

/**
 * Implemented by the game and handed to OpenSDK.init; receives the signed-in user's info.
 */
public interface UserInfo {
    /**
     * 登录后的用户信息回调
     * 
     * @param userInfo
     *            用户信息（userID、userName、loginStatus等）
     */
    void dealUserInfo(HashMap<String, String> userInfo);
}
