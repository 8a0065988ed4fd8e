package com.zendador.cloud.platform.sdk.service.api.support;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a request whose failure arrives as an {@link HttpRequestException}.
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {

    protected abstract void onError(HttpRequestException e);

    @Override
    public final void onError(Throwable e) {
        onError(HttpExceptionEngine.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
