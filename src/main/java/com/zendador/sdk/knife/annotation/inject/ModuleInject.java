/*
 * Marks a field to receive a module by name; runtime retention lets reflection on fields find it
 * at run time.
 */
package com.zendador.sdk.knife.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ModuleInject {
    String name();

    String desc() default "若模块未注册或未知，则会引起依赖注入失败";
}
