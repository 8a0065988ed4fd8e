/*
 * Marks a type; CLASS retention keeps the mark in the bytecode but not readable through reflection
 * at run time.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface UpdateTypeVariance {
}
