package com.zendador.sdk.rxbus;

import io.reactivex.functions.Consumer;

/**
 * Subscriber of one event source (see {@link RxEvent#isEqualsSource}); hands the event's data on.
 */
class EventSubscriber<T> extends AbstractSubscriber<RxEvent<T>> {

    private RxEvent<T> source;
    private Consumer<T> run;

    EventSubscriber(RxEvent<T> source, Consumer<T> run) {
        this.source = source;
        this.run = run;
    }

    boolean isSource(RxEvent<?> event) {
        return source != null && source.isEqualsSource(event);
    }

    @Override
    protected void acceptEvent(RxEvent<T> event) throws Exception {
        if (isSource(event)) run.accept(event.getData());
    }

    @Override
    protected void release() {
        source = null;
        run = null;
    }
}
