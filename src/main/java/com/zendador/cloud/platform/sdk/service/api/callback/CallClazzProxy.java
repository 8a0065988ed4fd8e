package com.zendador.cloud.platform.sdk.service.api.callback;

import java.lang.reflect.Type;

/**
 * Carries the data type T of a result R (for example ResponseResult&lt;List&lt;X&gt;&gt;), which
 * erasure would lose.
 */
public abstract class CallClazzProxy<R, T> {

    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
