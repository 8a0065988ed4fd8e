/*
 * Runtime-retained marker for fields or types that carries an optional name string, with empty as
 * the default.
 */
package com.privobex.ids.action.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface NoteRequired {

    String value() default "";

}
