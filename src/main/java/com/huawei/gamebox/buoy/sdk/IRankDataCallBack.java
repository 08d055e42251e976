package com.huawei.gamebox.buoy.sdk;

import java.util.Map;

/**
 * Implemented by the game; receives the result of a rank request. The map always holds "rtnCode"
 * (0 on success), plus the fields of the server's answer.
 */
public interface IRankDataCallBack {
    /**
     * Check rtnCode (0 on success) before reading the other fields.
     */
    void onComplete(Map<String, Object> result);
}
