package com.zendador.cloud.platform.strategy.core.business.binding.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An activity that shows the knowledge repository button (DefaultRepositoryButton reads it). */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SupportKnowledgeRepository {
    boolean support() default true;
}
