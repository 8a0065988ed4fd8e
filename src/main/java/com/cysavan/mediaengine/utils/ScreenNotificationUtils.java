package com.cysavan.mediaengine.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The notification of the screen-sharing service; tapping it broadcasts the given intent.
 */
public class ScreenNotificationUtils {
    public static final String CHANNEL_ID = "screen_sharing";

    private ScreenNotificationUtils() {
    }

    public static Notification createNotification(Context context, String title, String text, int icon, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return builder.setContentTitle(title).setContentText(text).setSmallIcon(icon)
                .setContentIntent(pi).setOngoing(true).build();
    }
}
