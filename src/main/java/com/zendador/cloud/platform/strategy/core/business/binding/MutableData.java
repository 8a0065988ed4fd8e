package com.zendador.cloud.platform.strategy.core.business.binding;

/**
 * A holder of one value.
 */
public class MutableData<T> {
    private volatile T value;

    public MutableData() {
    }

    public MutableData(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
