package com.zendador.sdk.rxbus;

import io.reactivex.functions.Consumer;

/**
 * 事件总线：按事件来源（类名、tag、type）投递给订阅者，按订阅对象注销
 */
public interface Bus {
    /** Subscribes every @Subscribe method (one RxEvent parameter) of the observer. */
    void register(Object observer);

    <T> void registerEvent(Object observer, RxEvent<T> event, Consumer<T> run);

    void unregisterEvent(Object observer, RxEvent<?> event);

    void unregister(Object observer);

    void post(Object event);
}
