package com.zendador.cloud.platform.sdk.carbox.core.biz;

/**
 * Custom functions of the connected ECU.
 */
public interface ICarBoxCustomAction {}
