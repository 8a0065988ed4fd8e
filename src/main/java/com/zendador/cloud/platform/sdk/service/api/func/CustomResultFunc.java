package com.zendador.cloud.platform.sdk.service.api.func;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.lang.reflect.Type;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * Reads a response body as the given type (a String type gets the body text as it is).
 */
public class CustomResultFunc<T> implements Function<ResponseBody, T> {

    private final Type type;

    public CustomResultFunc(Type type) {
        this.type = type;
    }

    @Override
    public T apply(ResponseBody body) throws Exception {
        try {
            String text = body.string();
            if (type == String.class) return (T) text;
            return GsonConvertFactory.getInstance().fromJson(text, type);
        } finally {
            body.close();
        }
    }
}
