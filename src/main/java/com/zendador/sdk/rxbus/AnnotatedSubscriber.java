package com.zendador.sdk.rxbus;

import java.lang.reflect.Method;

class AnnotatedSubscriber<T> extends AbstractSubscriber<T> {

    public AnnotatedSubscriber(Object observer, Method method) {
        this.observer = observer;
        this.method = method;

        hashCode = observer.hashCode() * 31 + method.hashCode();
    }

    private Object observer;
    private Method method;
    private final int hashCode;

    @Override
    protected void acceptEvent(T event) throws Exception {
        method.invoke(observer, event);
    }

    @Override
    protected void release() {
        observer = null;
        method = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnnotatedSubscriber<?> that = (AnnotatedSubscriber<?>) o;

        return observer.equals(that.observer) && method.equals(that.method);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
