package com.zendador.cloud.platform.sdk.service.api;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

import io.reactivex.Observable;

/**
 * Runs API calls: put() wraps a call so that it is executed on the io scheduler and answered on the
 * main thread (execute with a Callback), or executed blocking (execute()).
 */
public final class ServiceApiManager {

    private static final ServiceApiManager INSTANCE = new ServiceApiManager();

    public static ServiceApiManager getInstance() {
        return INSTANCE;
    }

    public <T> MutableObservable<T> put(Observable<T> call) {
        return MutableObservable.create(call);
    }
}
