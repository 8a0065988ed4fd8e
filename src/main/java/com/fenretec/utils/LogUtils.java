package com.fenretec.utils;

import android.util.Log;

/**
 * The app's log: debug lines and errors (with the exception, when there is one) under a tag.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
