package com.zendador.cloud.platform.sdk.core.bridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Generic types built at run time, for reading JSON.
 */
public final class TypeFactory {

    private TypeFactory() {
    }

    public static Type $Type(Class<?> clazz) {
        return TypeToken.get(clazz).getType();
    }

    public static Type $List(Type element) {
        return TypeToken.getParameterized(List.class, element).getType();
    }

    public static Type $Parameterized(Class<?> raw, Type... arguments) {
        return TypeToken.getParameterized(raw, arguments).getType();
    }
}
