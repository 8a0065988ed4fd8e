package com.zendador.sdk.rxbus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArraySet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Bus over an Rx relay; subscribers receive events on the main thread.
 */
public class RxBus implements Bus {

    private final Relay<Object> relay = PublishRelay.create().toSerialized();
    private final BusBridge<Object> bridge = new BusBridge<>();

    private CompositeDisposable disposables(Object observer) {
        CompositeDisposable d = bridge.OBSERVERS.get(observer);
        if (d == null) {
            CompositeDisposable n = new CompositeDisposable();
            d = bridge.OBSERVERS.putIfAbsent(observer, n);
            if (d == null) d = n;
        }
        return d;
    }

    private CopyOnWriteArraySet<EventSubscriber<?>> subscribers(Object observer) {
        CopyOnWriteArraySet<EventSubscriber<?>> s = bridge.SUBSCRIBERS.get(observer);
        if (s == null) {
            CopyOnWriteArraySet<EventSubscriber<?>> n = new CopyOnWriteArraySet<>();
            s = bridge.SUBSCRIBERS.putIfAbsent(observer, n);
            if (s == null) s = n;
        }
        return s;
    }

    @Override
    public void register(Object observer) {
        for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method m : c.getDeclaredMethods()) {
                if (m.getAnnotation(Subscribe.class) == null || m.getParameterTypes().length != 1) continue;
                m.setAccessible(true);
                final Class<?> type = m.getParameterTypes()[0];
                AnnotatedSubscriber<Object> s = new AnnotatedSubscriber<>(observer, m);
                disposables(observer).add(s);
                s.upstream = relay.filter(type::isInstance).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
            }
        }
    }

    @Override
    public <T> void registerEvent(Object observer, RxEvent<T> event, Consumer<T> run) {
        if (observer == null || event == null || run == null) return;
        final EventSubscriber<T> s = new EventSubscriber<>(event, run);
        subscribers(observer).add(s);
        disposables(observer).add(s);
        s.upstream = relay.ofType(RxEvent.class).filter(s::isSource).map(e -> (RxEvent<T>) e)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(s);
    }

    @Override
    public void unregisterEvent(Object observer, RxEvent<?> event) {
        CopyOnWriteArraySet<EventSubscriber<?>> set = bridge.SUBSCRIBERS.get(observer);
        if (set == null || event == null) return;
        for (EventSubscriber<?> s : set) {
            if (s.isSource(event)) {
                set.remove(s);
                CompositeDisposable d = bridge.OBSERVERS.get(observer);
                if (d != null) d.remove(s); // disposes it
            }
        }
    }

    @Override
    public void unregister(Object observer) {
        if (observer == null) return;
        bridge.SUBSCRIBERS.remove(observer);
        CompositeDisposable d = bridge.OBSERVERS.remove(observer);
        if (d != null) d.dispose();
    }

    @Override
    public void post(Object event) {
        if (event != null) relay.accept(event);
    }
}
