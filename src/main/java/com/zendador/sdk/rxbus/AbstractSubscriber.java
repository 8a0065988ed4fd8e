package com.zendador.sdk.rxbus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A bus subscriber: a failing handler is reported and the subscription stays alive.
 */
abstract class AbstractSubscriber<T> implements Consumer<T>, Disposable {

    private volatile boolean disposed;
    /** The relay subscription feeding this subscriber. */
    Disposable upstream;

    @Override
    public final void accept(T event) {
        if (disposed) return;
        try {
            acceptEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void acceptEvent(T event) throws Exception;

    protected abstract void release();

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            if (upstream != null) upstream.dispose();
            release();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
