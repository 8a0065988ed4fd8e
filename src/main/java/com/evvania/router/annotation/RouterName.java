/*
 * Runtime-visible annotation on a type that lists one or more route names for a page.
 */
package com.evvania.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面注册的路由名称
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterName {
    String[] value();
}
