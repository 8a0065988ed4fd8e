package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The screen tests' wait: the main looper runs, its clock moving on 20 ms a turn (delayed posts run), until done
 * (200 turns at most, or the turns given). A test closes the screens it opened with close(), once the jobs it started
 * have ended: a screen left open stays on the window manager, and a job of its test that ends later lays it out
 * again while the next tests run.
 */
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

    /**
     * Closes screens a test opened as the user's return does: finished (so their presenters end with them), paused,
     * stopped and destroyed (their windows removed), then what they posted runs.
     */
    public static void close(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
