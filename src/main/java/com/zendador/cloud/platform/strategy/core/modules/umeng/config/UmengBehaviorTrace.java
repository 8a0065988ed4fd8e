package com.zendador.cloud.platform.strategy.core.modules.umeng.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Records each call of the method as the user behaviour event eventId; on a behaviour class, its event id. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface UmengBehaviorTrace {
    String eventId();
}
