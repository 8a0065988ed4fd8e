package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The view panel (route name, such as "detection$diagnosis$basic_info") a screen or controller shows. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresViewPnl {
    String value();
}
