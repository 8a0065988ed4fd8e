package com.zendador.cloud.platform.sdk.logger;

/**
 * Where {@link Logger} writes: each adapter gets every message it finds loggable.
 */
public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
