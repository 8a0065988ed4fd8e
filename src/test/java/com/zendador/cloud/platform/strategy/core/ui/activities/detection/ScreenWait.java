package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The screen tests' wait: the main looper runs, its clock moving on 20 ms a turn (delayed posts run), until done (200 turns at most, or the turns given). */
public final class ScreenWait {
    private ScreenWait() {
    }

    public static void await(BooleanSupplier done) {
        await(200, done);
    }

    public static void await(int turns, BooleanSupplier done) {
        for (int i = 0; i < turns && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
