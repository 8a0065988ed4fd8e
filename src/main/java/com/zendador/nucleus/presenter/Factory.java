package com.zendador.nucleus.presenter;

/**
 * Makes a new T each time (for example a task's observable, made again when it restarts).
 */
public interface Factory<T> {
    T create(Object... params);
}
