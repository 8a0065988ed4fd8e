/*
 * Single-method result listener, so it can be written as a lambda.
 */
package com.privobex.ids.action.callback;

public interface Callback<T> {
    void onCall(T data);
}
