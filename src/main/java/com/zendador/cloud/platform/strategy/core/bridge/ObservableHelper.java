package com.zendador.cloud.platform.strategy.core.bridge;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Timers whose ticks arrive on the main thread.
 */
public final class ObservableHelper {
    private ObservableHelper() {
    }

    /** Ticks every periodMillis after initialDelayMillis. */
    public static Observable<Long> interval(long initialDelayMillis, long periodMillis) {
        return interval(initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    public static Observable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return Observable.interval(initialDelay, period, unit).observeOn(AndroidSchedulers.mainThread());
    }

    /** One tick after delayMillis. */
    public static Observable<Long> timer(long delayMillis) {
        return timer(delayMillis, TimeUnit.MILLISECONDS);
    }

    public static Observable<Long> timer(long delay, TimeUnit unit) {
        return Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread());
    }
}
