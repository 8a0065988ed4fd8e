package com.zendador.cloud.platform.sdk.service.api.callback;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

/**
 * A request's start, its answer (or why it failed), and its end.
 */
public abstract class RequestCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(ErrorResult result);

    public void onCompleted() {
    }
}
