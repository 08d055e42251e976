/*
 * Posts a system notification built from a NotificationInfo: showNotification fills a
 * NotificationCompat builder with the title, text, ticker, content info and auto-cancel flag,
 * scales the large icon to 48dp square, adds the small icon and a tap intent when present, and
 * then notifies. The large icon falls back to a shared default bitmap decoded from the
 * buoy_game_icon drawable. With a null context or info nothing is posted, and the returned helper
 * has no notification manager.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.NotificationCompat;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;

public final class NotificationHelper {
    /**
     * Shared across calls and filled only by the synchronized loader; stays null until a decode
     * succeeds.
     */
    private static Bitmap defaultIcon = null;
    private Context context;
    private NotificationInfo info;
    private NotificationManager notificationManager;

    /**
     * Returns the helper even when nothing was posted.
     */
    public static NotificationHelper showNotification(Context ctx, NotificationInfo notificationInfo) {
        NotificationHelper helper = new NotificationHelper(ctx, notificationInfo);
        NotificationCompat.Builder builder = null;
        if (helper.info != null && helper.context != null) {
            helper.notificationManager = (NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(helper.context);
            notificationBuilder.setContentTitle(helper.info.getTitle());
            notificationBuilder.setContentText(helper.info.getContent());
            notificationBuilder.setAutoCancel(helper.info.getAutoCancel());
            notificationBuilder.setOngoing(false);
            notificationBuilder.setTicker(helper.info.getTitle());
            notificationBuilder.setContentInfo(helper.info.getContentInfo());
            Bitmap bitmap = null;
            if (null != helper.info.getLargeIcon()) {
                bitmap = helper.info.getLargeIcon();
            } else {
                bitmap = loadDefaultIcon(helper.context);
            }
            if (bitmap != null) {
                // Target size for both sides: 48dp converted to pixels.
                double largeIconWidth = (double) WindowUtil.dpToPxFloat(helper.context, 48);
                double largeIconHeight = (double) WindowUtil.dpToPxFloat(helper.context, 48);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Separate x and y factors stretch any bitmap to a square; e.g. a 144px target on
                // a 96x192 bitmap gives scales of 1.5 and 0.75.
                matrix.postScale(((float) largeIconWidth) / ((float) w), ((float) largeIconHeight) / ((float) h));
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            }
            notificationBuilder.setLargeIcon(bitmap);
            // A value of 0 means no small icon was set, so the builder is given none.
            if (helper.info.getSmallIcon() != 0) {
                notificationBuilder.setSmallIcon(helper.info.getSmallIcon());
            }
            if (null != helper.info.getIntent()) {
                // FLAG_CANCEL_CURRENT drops an earlier pending intent for the same intent, so the
                // new extras are used.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(helper.context, 0, helper.info.getIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
            }
            builder = notificationBuilder;
        }
        if (builder != null) {
            // Id 0 is used for every post, so each new notification from here replaces the one
            // shown before it.
            helper.notificationManager.notify(0, builder.getNotification());
        }
        return helper;
    }

    private NotificationHelper(Context context, NotificationInfo info) {
        this.context = context;
        this.info = info;
    }

    /**
     * Being synchronized keeps two threads from decoding at once; a null context or a failed
     * decode returns null and leaves the cache empty, so a later call tries again.
     */
    private static synchronized Bitmap loadDefaultIcon(Context context) {
        if (defaultIcon == null && context != null) {
            defaultIcon = BitmapFactory.decodeResource(context.getResources(), SdkUtils.getDrawableId(context, "buoy_game_icon"));
        }
        return defaultIcon;
    }
}
