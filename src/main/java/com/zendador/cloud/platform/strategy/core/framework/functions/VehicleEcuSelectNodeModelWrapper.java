package com.zendador.cloud.platform.strategy.core.framework.functions;


/* SKELETON */
public class VehicleEcuSelectNodeModelWrapper {
}
