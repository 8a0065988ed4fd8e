/*
 * Contract for events that listeners subscribe to per owner object and that are posted with
 * optional data.
 */
package com.zendador.cloud.platform.sdk.core.event;

import io.reactivex.functions.Consumer;

public interface IBaseEvent<T> {
    void register(Object instance, Consumer<T> run);

    void unregister(Object instance);

    void post(T... data);
}
