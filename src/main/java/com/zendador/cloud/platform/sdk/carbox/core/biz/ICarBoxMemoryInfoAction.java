package com.zendador.cloud.platform.sdk.carbox.core.biz;

/**
 * Memory of the connected ECU.
 */
public interface ICarBoxMemoryInfoAction {}
