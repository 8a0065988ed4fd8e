/*
 * Manages one progress notification for updates. init stores the context once.
 * createAndSendProgressNotification creates the channel on Android O and later, posts a
 * notification at 0 of 100 and keeps its builder. Callers change that builder, call
 * updataNotification to repost it, and call cancelNotification to remove it. Posts and the
 * no-argument cancel all use the fixed id NOTIFY_CHANNAL_ID, so a new post replaces the shown
 * notification rather than adding another.
 */
package com.privobex.ids.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

/**
 * 通知栏帮助类
 */
public class UpgradeNotificationHelp {
    private static UpgradeNotificationHelp INSTANCE = null;
    /**
     * Used as the notification channel id, not as its display name.
     */
    public static final String NOTIFY_CHANNAL_NAME = "0x1056";
    /**
     * Used as the notification id for notify and for the no-argument cancel, not as a channel id.
     */
    public static final int NOTIFY_CHANNAL_ID = 4182;
    /**
     * Builder from the last createAndSendProgressNotification or setCurrentNotificationBuilder
     * call; the one-argument updataNotification reposts it.
     */
    private NotificationCompat.Builder mBuild;
    private boolean isInit = false;
    private Context mContext;

    public static UpgradeNotificationHelp get() {
        if (INSTANCE == null) {
            synchronized (UpgradeNotificationHelp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpgradeNotificationHelp();
                }
            }
        }
        return INSTANCE;
    }

    private UpgradeNotificationHelp() {
    }

    /**
     * Only the first call stores the context; later calls return without replacing it.
     */
    public UpgradeNotificationHelp init(Context mContext) {
        if (isInit) {
            return this;
        }
        this.mContext = mContext;
        isInit = true;
        return this;
    }

    /**
     * Throws if init has not run; the create, cancel and update methods call it before touching
     * the notification manager.
     */
    public void isInitFinish() {
        if (!isInit) {
            throw new RuntimeException("没有执行init(Context)方法进行初始化");
        }
    }

    public NotificationCompat.Builder createAndSendProgressNotification() {
        isInitFinish();

        final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null without posting when the system notification service is unavailable.
        if (notificationManager == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager);
        }

        final NotificationCompat.Builder mBuild = createNotificationBuilder(mContext);
        this.mBuild = mBuild;
        // Sets a determinate bar at 0 with a max of 100; callers set later values on the returned
        // builder.
        mBuild.setProgress(100, 0, false);
        notificationManager.notify(NOTIFY_CHANNAL_ID, mBuild.build());

        return mBuild;
    }

    public void cancelNotification() {
        cancelNotification(NOTIFY_CHANNAL_ID);
    }

    public void cancelNotification(int notifyId) {
        isInitFinish();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    /**
     * 更新通知栏
     */
    public void updataNotification(Context context) {
        updataNotification(context, mBuild);
    }

    /**
     * 更新通知栏
     */
    public void updataNotification(Context context, NotificationCompat.Builder mBuild) {
        isInitFinish();

        // Uses the passed context rather than the stored one; reposting under the same id updates
        // the shown notification in place.
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_CHANNAL_ID, mBuild.build());
    }

    public NotificationCompat.Builder getCurrentNotificationBuilder() {
        return mBuild;
    }

    public UpgradeNotificationHelp setCurrentNotificationBuilder(NotificationCompat.Builder mBuild) {
        this.mBuild = mBuild;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(@NonNull NotificationManager notificationManager) {
        // The long string is the channel name users see in system settings, and high importance
        // lets notifications on this channel appear as heads-up alerts.
        NotificationChannel mChannel =
                new NotificationChannel(NOTIFY_CHANNAL_NAME, "请允许开启更新下载SDK的通知，方便更好的更新SDK版本",
                        NotificationManager.IMPORTANCE_HIGH);

        mChannel.enableLights(true);
        mChannel.enableVibration(false);
        mChannel.setLightColor(Color.RED);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel.setShowBadge(true);
            mChannel.setBypassDnd(true);
        }

        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on each post leaves a single channel.
        notificationManager.createNotificationChannel(mChannel);
    }

    public NotificationCompat.Builder createNotificationBuilder(Context context) {
        // The builder is tied to the same channel id that createNotificationChannel registers.
        return new NotificationCompat.Builder(context, NOTIFY_CHANNAL_NAME)
                .setContentTitle("更新")
                .setContentText("正在更新中...")
                .setSmallIcon(android.R.drawable.ic_dialog_info);
    }
}
