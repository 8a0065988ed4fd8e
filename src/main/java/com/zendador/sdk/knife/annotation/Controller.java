/*
 * Marks a class with a required name; runtime retention lets reflection read the annotation while
 * the app runs.
 */
package com.zendador.sdk.knife.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Controller {
    String name(); // name of controller
}
