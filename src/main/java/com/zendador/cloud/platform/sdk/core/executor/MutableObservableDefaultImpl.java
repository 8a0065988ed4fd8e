/*
 * Concrete MutableObservable returned by the create factories, built from either an existing
 * Observable or a supplier wrapped into a one-item observable.
 */
package com.zendador.cloud.platform.sdk.core.executor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class MutableObservableDefaultImpl<T> extends MutableObservable<T> {


    protected MutableObservableDefaultImpl(Observable<T> observable) {
        super(observable);
    }


    protected MutableObservableDefaultImpl(OnExecutor<T> onExecutor) {
        super(Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                // Each subscription calls the supplier, then emits its result and completes. A
                // thrown exception reaches onError through Observable.create, and RxJava 2 also
                // turns a null result into an error.
                emitter.onNext(onExecutor.execute());
                emitter.onComplete();
            }
        }));
    }
}
