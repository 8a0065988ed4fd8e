/*
 * Runtime-visible annotation on a field whose value array lists one or more names used as router
 * parameter keys.
 */
package com.evvania.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description ActivityRouter参数注解
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RouterParam {
    String[] value();
}
