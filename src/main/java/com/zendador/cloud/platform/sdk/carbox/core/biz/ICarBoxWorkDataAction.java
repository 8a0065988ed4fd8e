package com.zendador.cloud.platform.sdk.carbox.core.biz;

/**
 * Working data recorded by the box.
 */
public interface ICarBoxWorkDataAction {}
