package com.zendador.cloud.platform.sdk.logger;

import android.util.Log;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's log: messages go to the added {@link LogAdapter}s; {@link #tag} names the next message.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "ZendaDor";
    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<String> ONCE_TAG = new ThreadLocal<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        if (adapter != null) ADAPTERS.add(adapter);
    }

    public static void clearLogAdapters() {
        ADAPTERS.clear();
    }

    public static void tag(String tag) {
        ONCE_TAG.set(tag);
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void d(Object object) {
        log(Log.DEBUG, String.valueOf(object));
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, Log.getStackTraceString(throwable));
    }

    public static void json(String json) {
        try {
            d(JsonParser.parseString(json).toString());
        } catch (Exception e) {
            e("Invalid Json: " + json);
        }
    }

    private static void log(int priority, String message, Object... args) {
        String tag = ONCE_TAG.get();
        ONCE_TAG.remove();
        if (tag == null) tag = DEFAULT_TAG;
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        for (LogAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, tag)) adapter.log(priority, tag, text);
        }
    }
}
