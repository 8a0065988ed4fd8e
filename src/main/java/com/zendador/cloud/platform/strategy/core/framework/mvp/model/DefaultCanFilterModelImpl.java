package com.zendador.cloud.platform.strategy.core.framework.mvp.model;


/* SKELETON */
public class DefaultCanFilterModelImpl {
}
