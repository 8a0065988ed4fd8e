package com.zendador.cloud.platform.strategy.core.annotation;


/* SKELETON */
public @interface ModuleAttributes {
}
