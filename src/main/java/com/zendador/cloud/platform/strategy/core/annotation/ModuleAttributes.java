package com.zendador.cloud.platform.strategy.core.annotation;

import com.zendador.cloud.platform.strategy.core.config.EcuConnectMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The attributes of a module key: its place, the ECU connect modes and the sessions (local, remote) it works in. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ModuleAttributes {
    int index() default 0;

    EcuConnectMode[] supportEcuConnectMode() default {};

    boolean supportLocal() default false;

    boolean supportRemote() default false;
}
