package com.zendador.sdk.rxbus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 事件中心、事件订阅者
 */
class BusBridge<T> {

    /**
     * 事件中心
     * 事件记录/事件传递
     */
    public final ConcurrentMap<T, CompositeDisposable> OBSERVERS = new ConcurrentHashMap<T, CompositeDisposable>();

    /**
     * 事件订阅者
     * 监听事件传递
     */
    public final ConcurrentMap<T, CopyOnWriteArraySet<EventSubscriber<?>>> SUBSCRIBERS = new ConcurrentHashMap<T, CopyOnWriteArraySet<EventSubscriber<?>>>();
}
