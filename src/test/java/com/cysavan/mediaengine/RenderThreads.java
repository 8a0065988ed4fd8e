package com.cysavan.mediaengine;

import static org.junit.Assert.fail;

import com.cysavan.mediaengine.api.AbstractLocalRenderer;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcHelper;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.LockSupport;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Waits on the engine's render thread instead of sleeping. A render thread stopped while it waits
 * for a frame releases the process-wide Game as it ends: a test stops it only while it waits, and a
 * test that starts a new renderer first waits for the stopped ones to end. A frame is pushed while
 * the thread waits for one, and the test goes on once the thread has handled it.
 */
public final class RenderThreads {
    private static final long TIMEOUT_MS = 20_000;

    private RenderThreads() {
    }

    /** Joins the render threads that were stopped and are still ending (releasing the Game). */
    public static void joinStopped() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof AbstractLocalRenderer && !(boolean) ReflectionHelpers.getField(t, "mHasStarted")) {
                t.join(TIMEOUT_MS);
            }
        }
    }

    /**
     * Waits until the current render thread (if any) waits for a frame. A render thread that is
     * stopped while it draws ends without releasing the Game, which keeps that call's resource
     * folder; one stopped while it waits releases it.
     */
    public static void awaitIdle() {
        if (LeiaRtcHelper.getInstance().getTextureSource() != null) {
            AbstractLocalRenderer renderer = current();
            if (renderer != null) {
                awaitWaiting(renderer);
            }
        }
    }

    /** The render thread of the current LeiaRTC video source. */
    public static AbstractLocalRenderer current() {
        return ReflectionHelpers.getField(LeiaRtcHelper.getInstance().getTextureSource(), "videoThread");
    }

    /**
     * Runs push (which hands one frame in) while the thread waits for a frame, and returns once
     * the thread has handled that frame and waits again.
     */
    public static void pushAndAwait(AbstractLocalRenderer renderer, Runnable push) {
        awaitWaiting(renderer);
        push.run();
        awaitWaiting(renderer);
    }

    private static void awaitWaiting(AbstractLocalRenderer renderer) {
        ReentrantLock lock = ReflectionHelpers.getField(renderer, "mLock");
        Condition newFrame = ReflectionHelpers.getField(renderer, "mNewFrameCond");
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(TIMEOUT_MS);
        while (true) {
            lock.lock();
            try {
                if (lock.hasWaiters(newFrame)) {
                    return;
                }
            } finally {
                lock.unlock();
            }
            if (System.nanoTime() > end) {
                fail("the render thread does not wait for a frame");
            }
            LockSupport.parkNanos(100_000);
        }
    }
}
