package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The role module (power type) whose user permissions apply to a controller's data model. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresRoleModule {
    PowerType power() default PowerType.NONE;
}
