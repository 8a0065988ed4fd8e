package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

/**
 * The observable every controller call returns: a MutableObservable of a data model whose
 * chaining calls keep this type.
 */
public class DataModelObservable<M> extends MutableObservable<M> {

    protected DataModelObservable(Observable<M> observable) {
        super(observable);
    }

    public static <M> DataModelObservable<M> put(ObservableOnSubscribe<M> source) {
        return new DataModelObservable<>(Observable.create(source));
    }

    /** The supplier runs on every subscription; its model is emitted once and completes. */
    public static <M> DataModelObservable<M> put(OnExecutor<M> supplier) {
        return new DataModelObservable<>(Observable.create(emitter -> {
            emitter.onNext(supplier.execute());
            emitter.onComplete();
        }));
    }

    public static <M> DataModelObservable<M> put(Observable<M> observable) {
        return new DataModelObservable<>(observable);
    }

    @Override
    public DataModelObservable<M> transform(Function<Observable<M>, Observable<M>> transform) {
        super.transform(transform);
        return this;
    }

    @Override
    public DataModelObservable<M> subscribeOn(Scheduler scheduler) {
        super.subscribeOn(scheduler);
        return this;
    }

    @Override
    public DataModelObservable<M> observeOn(Scheduler scheduler) {
        super.observeOn(scheduler);
        return this;
    }

    @Override
    public DataModelObservable<M> withScheduler() {
        super.withScheduler();
        return this;
    }
}
