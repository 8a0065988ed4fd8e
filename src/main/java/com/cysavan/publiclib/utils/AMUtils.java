package com.cysavan.publiclib.utils;

import android.content.Context;
import android.os.PowerManager;

/** Wakes the screen for an incoming call. */
public final class AMUtils {
    private AMUtils() {
    }

    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock() {
        PowerManager pm = (PowerManager) LeiaBoxUtils.getContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null || pm.isInteractive()) return;
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "publiclib:wakeup");
        lock.acquire(10_000L);
        lock.release();
    }
}
