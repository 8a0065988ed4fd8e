package com.zendador.cloud.platform.strategy.core.business.binding;

import java.util.Observable;

/**
 * A value whose observers are told of every new value (java.util.Observable).
 */
public class ObservableData<T> extends Observable {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setChanged();
        notifyObservers(value);
    }
}
