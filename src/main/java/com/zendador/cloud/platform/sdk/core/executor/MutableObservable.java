/*
 * Mutable wrapper around an RxJava Observable that callers configure by chaining and then run,
 * either blocking or by subscribing. transform replaces the held observable, while subscribeOn and
 * observeOn only record schedulers; the execute methods apply those schedulers when they run. The
 * blocking execute applies only the schedulers that were set, while the subscribing variants fall
 * back to the io scheduler and the Android main thread. Both blocking execute and withScheduler
 * write the scheduled observable back into the field, so running one instance more than once
 * stacks further subscribeOn and observeOn operators onto it.
 */
package com.zendador.cloud.platform.sdk.core.executor;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class MutableObservable<T> {

    /**
     * Overwritten by transform, blocking execute and withScheduler, so it holds every operator
     * applied so far.
     */
    Observable<T> observable;
    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;

    protected MutableObservable(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> MutableObservable<T> create(ObservableOnSubscribe<T> source) {
        return new MutableObservableDefaultImpl<>(Observable.create(source));
    }

    public static <T> MutableObservable<T> create(Observable<T> observable) {
        return new MutableObservableDefaultImpl<>(observable);
    }

    /**
     * The supplier is not called here; it runs on each subscription, on the subscribe scheduler.
     */
    public static <T> MutableObservable<T> create(OnExecutor<T> onExecutor) {
        return new MutableObservableDefaultImpl<>(onExecutor);
    }

    public Observable<T> get() {
        return observable;
    }

    public MutableObservable<T> transform(Function<Observable<T>, Observable<T>> transform) {
        // If the function throws, the trace is printed and the previous observable is kept.
        try {
            observable = transform.apply(get());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public MutableObservable<T> subscribeOn(Scheduler scheduler) {
        // Only recorded here; it takes effect when an execute method or withScheduler runs.
        this.subscribeScheduler = scheduler;
        return this;
    }

    public MutableObservable<T> observeOn(Scheduler scheduler) {
        this.observeScheduler = scheduler;
        return this;
    }

    /**
     * Blocks the caller until the first item arrives and returns it. An empty source makes
     * blockingFirst throw, and any error is caught, printed, and turned into a null result. With
     * no schedulers set, the work runs on the calling thread.
     */
    public T execute() {
        try {
            if (subscribeScheduler != null) {
                observable = observable.subscribeOn(subscribeScheduler);
            }
            if (observeScheduler != null) {
                observable = observable.observeOn(observeScheduler);
            }
            return observable.blockingFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public MutableObservable<T> withScheduler() {
        try {
            // Unset schedulers fall back to Schedulers.io() for subscribing and the Android main
            // thread for delivery. The result replaces the stored observable.
            observable = observable.subscribeOn(subscribeScheduler == null ? Schedulers.io() : subscribeScheduler);
            observable = observable.observeOn(observeScheduler == null ? AndroidSchedulers.mainThread() : observeScheduler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Disposable execute(Consumer<? super T> onNext) {
        // Does not block; the returned Disposable cancels the subscription.
        return withScheduler().get().subscribe(onNext);
    }

    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return withScheduler().get().subscribe(onNext, onError);
    }

    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return withScheduler().get().subscribe(onNext, onError, onComplete);
    }

    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
                              Consumer<? super Disposable> onSubscribe) {
        return withScheduler().get().subscribe(onNext, onError, onComplete, onSubscribe);
    }

    /** The same, to a Reactive Streams subscriber (the items are buffered until it requests them). */
    public void execute(org.reactivestreams.Subscriber<? super T> subscriber) {
        withScheduler().get().toFlowable(io.reactivex.BackpressureStrategy.BUFFER).subscribe(subscriber);
    }

    /**
     * 提交事件处理
     *
     * @param observer 事件实现类 (its type is not checked against T: callers that create the
     *                 observable from a lambda leave T undetermined)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> Disposable execute(DisposableObserver<R> observer) {
        try {
            // the stored observable is left unchanged here
            Observable<T> scheduled = observable.subscribeOn(subscribeScheduler == null ? Schedulers.io() : subscribeScheduler);
            scheduled.observeOn(observeScheduler == null ? AndroidSchedulers.mainThread() : observeScheduler)
                    .subscribe((DisposableObserver) observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even if subscribing threw, so callers always get the observer back, which is
        // itself a Disposable.
        return observer;
    }

    /**
     * Supplier for create(OnExecutor); its single result becomes the only item emitted.
     */
    public interface OnExecutor<Result> {
        Result execute();

    }
}
