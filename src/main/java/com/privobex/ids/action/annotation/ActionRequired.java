/*
 * Marks a field whose value must be non-null. It uses runtime retention so RXDActionThread can
 * read it through reflection, and its value is an optional display name.
 */
package com.privobex.ids.action.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ActionRequired {

    // Empty means the field's own name is used in the error message.
    String value() default "";

}
