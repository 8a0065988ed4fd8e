/*
 * Marks a class with a required name; CLASS retention keeps it in class files, but reflection
 * cannot see it at run time.
 */
package com.zendador.sdk.knife.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解标签
 * 1.注意，本注解运行期清单应该为CLASS
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Module {
    String name(); // name of module
}
