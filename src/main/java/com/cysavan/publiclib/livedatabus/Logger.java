/*
 * Log wrappers that log under the tag LiveDataBus and put the caller's tag before each message;
 * because DEBUG is a compile-time false constant, every method does nothing.
 */
package com.cysavan.publiclib.livedatabus;

import android.util.Log;

public class Logger {
    private static final String TAG = "LiveDataBus";
    /**
     * Setting this to true sends messages to Logcat; as a constant false, it lets the compiler
     * drop the logging calls.
     */
    private static final boolean DEBUG = false;

    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(TAG, tag + ":" + message);
        }
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(TAG, tag + ":" + message);
        }
    }

    public static void i(String tag, String message) {
        if (DEBUG) {
            Log.i(TAG, tag + ":" + message);
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            Log.w(TAG, tag + ":" + message);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(TAG, tag + ":" + message);
        }
    }
}
