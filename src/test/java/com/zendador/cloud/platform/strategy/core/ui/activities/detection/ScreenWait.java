package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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

    /** The screens of this test not yet destroyed, with how far they came: 1 created, 2 started, 3 resumed. */
    private static final Map<Activity, Integer> OPEN = new ConcurrentHashMap<>();

    /** The test's application whose screens are kept (its callbacks registered once). */
    private static Application keptIn;

    /** From now on the screens opened are kept, so that closeOpen() closes those the test left open. */
    public static void keepOpen() {
        OPEN.clear();
        Application app = RuntimeEnvironment.getApplication();
        if (app == keptIn) return;
        keptIn = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { OPEN.put(a, 1); }
            @Override public void onActivityStarted(Activity a) { OPEN.put(a, 2); }
            @Override public void onActivityResumed(Activity a) { OPEN.put(a, 3); }
            @Override public void onActivityPaused(Activity a) { OPEN.put(a, 2); }
            @Override public void onActivityStopped(Activity a) { OPEN.put(a, 1); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { OPEN.remove(a); }
        });
    }

    /** Destroys the screens kept by keepOpen() that are still open (paused and stopped first, as they came). */
    public static void closeOpen() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Map.Entry<Activity, Integer> screen : OPEN.entrySet()) {
            Activity a = screen.getKey();
            if (screen.getValue() == 3) instrumentation.callActivityOnPause(a);
            if (screen.getValue() >= 2) instrumentation.callActivityOnStop(a);
            instrumentation.callActivityOnDestroy(a);
        }
        OPEN.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
