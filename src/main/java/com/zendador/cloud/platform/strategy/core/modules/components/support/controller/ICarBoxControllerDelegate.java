/*
 * Callback contract called with the result model of an ECU connection attempt.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

public interface ICarBoxControllerDelegate {

    void acceptConnectEcu(CarBoxDataModel model);

}
