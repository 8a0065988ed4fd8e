package com.zendador.cloud.platform.sdk.logger;

import android.util.Log;

/**
 * Writes to Android's log.
 */
public class AndroidLogAdapter implements LogAdapter {

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
