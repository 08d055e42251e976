/*
 * Holds the values NotificationHelper reads to build a notification; the title also serves as the
 * ticker text.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Intent;
import android.graphics.Bitmap;

public final class NotificationInfo {
    private String content;
    /**
     * No setter exists, so content info is always the empty string.
     */
    private String contentInfo = "";
    /**
     * No setter exists, so notifications built from this always auto-cancel.
     */
    private boolean autoCancel = true;
    /**
     * When null, NotificationHelper uses its default icon instead.
     */
    private Bitmap largeIcon;
    /**
     * When null, the notification gets no tap action.
     */
    private Intent intent;
    /**
     * 0 is the default and leaves the notification without a small icon, because
     * NotificationHelper skips it.
     */
    private int smallIcon;
    private String title;

    public final String getContentInfo() {
        return this.contentInfo;
    }

    public final boolean getAutoCancel() {
        return this.autoCancel;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Bitmap getLargeIcon() {
        return this.largeIcon;
    }

    public final void setLargeIcon(Bitmap bitmap) {
        this.largeIcon = bitmap;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final int getSmallIcon() {
        return this.smallIcon;
    }

    public final void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
