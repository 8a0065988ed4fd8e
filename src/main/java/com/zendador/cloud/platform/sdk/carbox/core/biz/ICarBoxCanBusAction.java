package com.zendador.cloud.platform.sdk.carbox.core.biz;

/**
 * CAN bus access of the box.
 */
public interface ICarBoxCanBusAction {}
