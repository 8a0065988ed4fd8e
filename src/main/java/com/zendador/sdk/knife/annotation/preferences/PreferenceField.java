/*
 * Runtime field annotation with three settings: a name that defaults to empty, a save flag that
 * defaults to true, and a commit flag that defaults to false.
 */
package com.zendador.sdk.knife.annotation.preferences;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解标签
 * 1.注意，本注解运行期清单为RUNTIME
 * 2.本注解目标类型为字段Field
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PreferenceField {

    String name() default "";

    boolean save() default true;

    boolean commit() default false;
}
