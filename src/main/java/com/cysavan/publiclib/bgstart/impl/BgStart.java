package com.cysavan.publiclib.bgstart.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cysavan.publiclib.bgstart.BgManager;
import com.cysavan.publiclib.bgstart.CheckRunnable;
import com.cysavan.publiclib.bgstart.api.ActivityCheckListener;

/**
 * Checks, a moment after a screen was started, that it did come up (a background start may be
 * blocked by the system), and tells the listener; shows or cancels the notification used instead.
 */
public final class BgStart {
    public static final long CHECK_DELAY = 1000L;
    public static final int NOTIFICATION_ID = 7563;
    private static final BgStart INSTANCE = new BgStart();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CheckRunnable check;

    private BgStart() {
    }

    public static BgStart getInstance() {
        return INSTANCE;
    }

    public void checkIntent(String className, ActivityCheckListener listener) {
        removeCheckCallbacks();
        check = new CheckRunnable(className, listener);
        check.setPostDelayIsRunning(true);
        handler.postDelayed(check, CHECK_DELAY);
    }

    public void removeCheckCallbacks() {
        if (check == null) return;
        handler.removeCallbacks(check);
        check.clearListener();
        check = null;
    }

    public void showNotification() {
        Context context = BgManager.getInstance().getApplication();
        if (context == null || BgManager.getInstance().getNotification() == null) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, BgManager.getInstance().getNotification().build());
    }

    public void cancelNotification() {
        Context context = BgManager.getInstance().getApplication();
        if (context == null) return;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
