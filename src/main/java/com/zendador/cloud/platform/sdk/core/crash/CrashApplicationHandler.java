package com.zendador.cloud.platform.sdk.core.crash;

/**
 * What the app does when it crashes (after the crash is logged).
 */
public interface CrashApplicationHandler {
    void uncaughtException(Thread t, Throwable e);
}
