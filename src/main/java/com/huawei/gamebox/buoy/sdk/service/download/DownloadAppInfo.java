package com.huawei.gamebox.buoy.sdk.service.download;

import android.graphics.drawable.Drawable;

/**
 * Download information of the application
 */
public final class DownloadAppInfo {
    /**
     * Package name/APP name
     */
    private String name;

    /**
     * Application icon
     */
    private Drawable icon;

    /**
     * Plain holder for a download's name and icon. Both stay null until set, so readers must
     * handle a missing name or icon.
     */
    public DownloadAppInfo() {
        super();
    }

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the icon
     */
    public final Drawable getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

}
