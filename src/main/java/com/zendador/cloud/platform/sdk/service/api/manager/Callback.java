package com.zendador.cloud.platform.sdk.service.api.manager;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

import io.reactivex.observers.DisposableObserver;

/**
 * The answer of a request (see {@link com.zendador.cloud.platform.sdk.service.api.ServiceApiManager}):
 * onSuccess with its result, or onFailure with why it failed.
 */
public abstract class Callback<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(ErrorResult error);

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        onFailure(new ErrorResult(HttpExceptionEngine.handleException(e)));
    }

    @Override
    public void onComplete() {
    }
}
