package com.zendador.cloud.platform.sdk.core.crash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The process's crash handler: writes the crash to a file in the crash folder, lets the app react
 * (CrashApplicationHandler), may restart the app, then hands on to the previous handler.
 */
public final class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {

    private static final UncaughtExceptionHandlerImpl INSTANCE = new UncaughtExceptionHandlerImpl();
    private Builder config;
    private Thread.UncaughtExceptionHandler previous;

    public static UncaughtExceptionHandlerImpl getInstance() {
        return INSTANCE;
    }

    public void init(Builder builder) {
        this.config = builder;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Builder c = config;
        if (c != null) {
            if (c.crashFolder != null) {
                c.crashFolder.mkdirs();
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(c.crashFolder, name)))) {
                    e.printStackTrace(out);
                } catch (Exception io) {
                    Log.e("Crash", "can't write crash log", io);
                }
            }
            if (c.handler != null) c.handler.uncaughtException(t, e);
            if (c.restartApp && c.context != null && c.restartActivityClass != null) {
                Intent intent = new Intent(c.context, c.restartActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pi = PendingIntent.getActivity(c.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager am = (AlarmManager) c.context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) am.set(AlarmManager.RTC, System.currentTimeMillis() + c.restartTime, pi);
            }
        }
        if (previous != null && (c == null || !c.debug)) previous.uncaughtException(t, e);
    }

    public static final class Builder {
        Context context;
        File crashFolder;
        CrashApplicationHandler handler;
        boolean debug;
        boolean restartApp;
        long restartTime;
        Class<? extends Activity> restartActivityClass;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCrashFolder(File crashFolder) {
            this.crashFolder = crashFolder;
            return this;
        }

        public Builder setCrashApplicationHandler(CrashApplicationHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRestartApp(boolean restartApp) {
            this.restartApp = restartApp;
            return this;
        }

        public Builder setRestartTime(long restartTime) {
            this.restartTime = restartTime;
            return this;
        }

        public Builder setRestartActivityClass(Class<? extends Activity> restartActivityClass) {
            this.restartActivityClass = restartActivityClass;
            return this;
        }
    }
}
