package com.zendador.cloud.platform.strategy.core.framework.functions;

/**
 * The selection tree of vehicles (series, model, config, protocol): the vehicle half of
 * EcuSelectNodeModelWrapper, under the name the vehicle screens use.
 */
public class VehicleEcuSelectNodeModelWrapper extends EcuSelectNodeModelWrapper {
}
