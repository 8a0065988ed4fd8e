package com.zendador.cloud.platform.strategy.core.modules.umeng.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Records each call of the method as the user behaviour event eventId. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UmengBehaviorTrace {
    String eventId();
}
