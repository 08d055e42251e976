/*
 * Wraps one SharedPreferences file behind a singleton tied to the application context, with a
 * typed getter and setter for each key. The keys cover session values from the server, the buoy
 * position, first-time flags, red-point tabs, real-name check times, the video definition and two
 * keys made once per install. Every write uses commit, so the value is on disk when the setter
 * returns.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.gamebox.buoy.sdk.core.util.AppUtils;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's stored settings, kept in the "buoy_store_data" SharedPreferences.
 */
public final class SharedInfo {
    private static SharedInfo instance;

    private final Context appContext;

    private final SharedPreferences sp;

    private SharedInfo(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences(BuoyConstant.STORE_DATA_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A caller with a different application context gets a fresh instance over that context, while
     * the same context reuses the cached one; a null context throws NullPointerException here.
     */
    public static synchronized SharedInfo getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedInfo(appContext);
        }
        return instance;
    }

    public String getHcrId() {
        return sp.getString("hcrId", null);
    }

    public void setHcrId(String hcrId) {
        sp.edit().putString("hcrId", hcrId).commit();
    }

    public String getSignIv() {
        return sp.getString("signIv", null);
    }

    public void setSignIv(String sign) {
        sp.edit().putString("signIv", sign).commit();
    }

    public String getFanshttps() {
        return sp.getString("fansHttpsUrl", null);
    }

    public void setFanshttps(String url) {
        sp.edit().putString("fansHttpsUrl", url).commit();
    }

    public int getGameInterval() {
        return sp.getInt("gameInterval", 0);
    }

    public void setGameInterval(int hours) {
        sp.edit().putInt("gameInterval", hours).commit();
    }

    public int getPositionX() {
        // -1 means no position has been saved yet; positionYPercent uses the same default.
        return sp.getInt("positionX", -1);
    }

    public void setPositionX(int x) {
        sp.edit().putInt("positionX", x).commit();
    }

    public void setPositionY(int y) {
        sp.edit().putInt("positionY", y).commit();
    }

    public float getPositionYPercent() {
        return sp.getFloat("positionYPercent", -1F);
    }

    public void setPositionYPercent(float percent) {
        sp.edit().putFloat("positionYPercent", percent).commit();
    }

    /**
     * True until the first-use guide has been touched.
     */
    public boolean isFirstUseRecord() {
        return sp.getBoolean("firstUseRecord", true);
    }

    public void clearFirstUseRecord() {
        sp.edit().putBoolean("firstUseRecord", false).commit();
    }

    /**
     * The statKeys of the tabs with a red point, comma separated.
     */
    public String getRedTab() {
        return sp.getString("redTab", "");
    }

    public boolean hasRedTab(String statKey) {
        // Matches whole entries, not substrings: with "ab,c" stored, hasRedTab("a") is false.
        return redTabs().contains(statKey);
    }

    /**
     * Moves statKey to the end of the list or drops it. With "a,b" stored, updateRedTab("a", true)
     * gives "b,a", and updateRedTab("b", false) then gives "a". remove takes out only one
     * occurrence, and a statKey that contains a comma is split into two entries on the next read.
     */
    public void updateRedTab(String statKey, boolean red) {
        List<String> tabs = redTabs();
        tabs.remove(statKey);
        if (red) {
            tabs.add(statKey);
        }
        StringBuilder builder = new StringBuilder();
        for (String tab : tabs) {
            builder.append(builder.length() > 0 ? "," : "").append(tab);
        }
        sp.edit().putString("redTab", builder.toString()).commit();
    }

    private List<String> redTabs() {
        String value = getRedTab();
        // An empty string would split into one empty entry, so it becomes an empty list instead;
        // the list is copied because Arrays.asList cannot grow or shrink.
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    /**
     * Returns whether the buoy was opened before, and marks it opened.
     */
    public boolean checkAndMarkOpened() {
        // The first call returns false and stores true; every later call returns true.
        boolean opened = sp.getBoolean("opened", false);
        if (!opened) {
            sp.edit().putBoolean("opened", true).commit();
        }
        return opened;
    }

    /**
     * True only the first time the notice page asks.
     */
    public boolean consumeJsFirstOpen() {
        // The flag is stored as false before true is returned, so any later caller sees false.
        boolean first = sp.getBoolean("jsFirstOpen", true);
        if (first) {
            sp.edit().putBoolean("jsFirstOpen", false).commit();
        }
        return first;
    }

    public long getLastCheckRealnameTime() {
        // Reads 0 when no check time has been saved.
        return sp.getLong("lastCheckRealnameTime", 0L);
    }

    public void setLastCheckRealnameTime(long time) {
        sp.edit().putLong("lastCheckRealnameTime", time).commit();
    }

    public int getScreenVideoDefinition(int defaultValue) {
        // Returns defaultValue until a definition has been stored.
        return sp.getInt("screenVideoDefinition", defaultValue);
    }

    public void setScreenVideoDefinition(int definition) {
        sp.edit().putInt("screenVideoDefinition", definition).commit();
    }

    /**
     * The AES key of this install, made once; the startup request hands it to the server RSA-wrapped.
     */
    public String getSecretEncryptKey() {
        return getOrCreateKey("secretEncryptKey");
    }

    /**
     * The HMAC key of this install, made once; the startup request hands it to the server.
     */
    public String getSignEncryptKey() {
        return getOrCreateKey("signEncryptKey");
    }

    /**
     * Synchronized so that two first calls on this instance cannot each generate and store a
     * different key; once stored, the same key is returned until the preferences are cleared.
     */
    private synchronized String getOrCreateKey(String name) {
        String key = sp.getString(name, null);
        if (key == null) {
            key = AppUtils.generateRandomString();
            sp.edit().putString(name, key).commit();
        }
        return key;
    }
}
