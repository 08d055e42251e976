/*
 * Declares the floating-window operations a host game calls: show or hide the small and big
 * windows, pick a show type, tear down, and save or read role info.
 */
package com.huawei.gamebox.buoy.sdk;

import android.content.Context;

import java.util.HashMap;

public interface IBuoyOpenSDK {
    void destroy(Context context);

    void hideBigWindow(Context context);

    void hideSmallWindow(Context context);

    void setShowType(int type);

    void showSmallWindow(Context context);

    boolean saveRoleInfo(HashMap<String, String> params, Context context);

    HashMap<String, String> getRoleInfo(Context context);
}
