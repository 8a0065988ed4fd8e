package com.zendador.cloud.platform.sdk.carbox.core.biz;

/**
 * Owner data kept by the box.
 */
public interface ICarBoxOwnerAction {}
