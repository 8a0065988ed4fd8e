package com.zendador.cloud.platform.sdk.core.bridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers.
 */
public final class ReflectHelper {

    private ReflectHelper() {
    }

    /** The declared fields of the class and its superclasses (not Object's). */
    public static Field[] getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.isSynthetic()) fields.add(f);
            }
        }
        return fields.toArray(new Field[0]);
    }
}
