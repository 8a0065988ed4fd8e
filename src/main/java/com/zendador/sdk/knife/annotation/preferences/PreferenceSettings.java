/*
 * Runtime class annotation with two settings: a name that defaults to empty and a global flag that
 * defaults to false.
 */
package com.zendador.sdk.knife.annotation.preferences;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解标签
 * 1.注意，本注解运行期清单为RUNTIME
 * 2.本注解目标类型为Class
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PreferenceSettings {

    String name() default "";

    boolean global() default false;
}
