package com.zendador.sdk.knife.utils;

import com.zendador.sdk.knife.annotation.Controller;

import java.util.Objects;

public class ControllerHelper {
    private ControllerHelper() {
    }

    /**
     * The search checks the class's own annotation first, then its direct interfaces. It walks up
     * to the superclass when neither the class nor its direct interfaces carry the annotation.
     * Both failure paths throw
     * NullPointerException instead of returning null.
     */
    public static Controller obtainController(Class<?> cls) {
        Objects.requireNonNull(cls, "The class must's not null!");
        Controller controller = cls.getAnnotation(Controller.class);
        if (controller != null) {
            return controller;
        } else {
            Class<?>[] interfaces = cls.getInterfaces();
            if (interfaces != null && interfaces.length > 0) {
                for (Class<?> inter : interfaces) {
                    controller = inter.getAnnotation(Controller.class);
                    if (controller != null) {
                        return controller;
                    }
                }
                Class<?> superclass = cls.getSuperclass();
                if (superclass == null) {
                    throw new NullPointerException(String.format("The class[%s] must's use the annotation by Controller!", cls.getName()));
                }
                return obtainController(superclass);
            } else {
                Class<?> superclass = cls.getSuperclass();
                if (superclass == null) {
                    throw new NullPointerException(String.format("The class[%s] must's use the annotation by Controller!", cls.getName()));
                } else {
                    return obtainController(superclass);
                }
            }
        }
    }
}
