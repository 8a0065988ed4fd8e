/*
 * Marks methods that CheckEolRewriteStatusAspect blocks while the eolRewriteController model
 * reports rewriting; CLASS retention keeps the mark out of runtime reflection.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface CheckEolRewriteStatus {
}
