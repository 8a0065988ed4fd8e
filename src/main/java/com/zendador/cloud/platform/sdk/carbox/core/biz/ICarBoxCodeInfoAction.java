package com.zendador.cloud.platform.sdk.carbox.core.biz;

/**
 * Coding of the connected ECU.
 */
public interface ICarBoxCodeInfoAction {}
