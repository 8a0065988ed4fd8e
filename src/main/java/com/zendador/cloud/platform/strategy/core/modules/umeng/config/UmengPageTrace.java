package com.zendador.cloud.platform.strategy.core.modules.umeng.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The screen's resume and pause are recorded as the start and end of a page view named after its class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UmengPageTrace {
}
