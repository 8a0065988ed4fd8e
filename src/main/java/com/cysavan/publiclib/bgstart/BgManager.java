package com.cysavan.publiclib.bgstart;

import android.app.Application;

import androidx.core.app.NotificationCompat;

/** Keeps what background starts need: the application and the notification shown instead. */
public final class BgManager {
    private static final BgManager INSTANCE = new BgManager();
    private Application application;
    private NotificationCompat.Builder notification;

    private BgManager() {
    }

    public static BgManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, NotificationCompat.Builder notification) {
        this.application = application;
        this.notification = notification;
    }

    public Application getApplication() {
        return application;
    }

    public NotificationCompat.Builder getNotification() {
        return notification;
    }
}
