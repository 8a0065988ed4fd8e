package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.sdk.knife.annotation.Controller;

/**
 * The name a controller class is registered under (@Controller).
 */
public class ControllerAnnotationFactory {
    private final String name;

    private ControllerAnnotationFactory(String name) {
        this.name = name;
    }

    public static ControllerAnnotationFactory reflectController(Class<?> controllerClass) {
        for (Class<?> c = controllerClass; c != null; c = c.getSuperclass()) {
            Controller annotation = c.getAnnotation(Controller.class);
            if (annotation != null) {
                return new ControllerAnnotationFactory(annotation.name());
            }
        }
        return new ControllerAnnotationFactory(null);
    }

    public String getName() {
        return name;
    }
}
