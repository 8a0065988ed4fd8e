/*
 * Declares a status-light controller over StatusLightDataModel with a paired register and
 * unregister call, each returning an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;

public interface RmiStatusLightController extends RmiController<StatusLightDataModel> {
    String ControllerName = "lightController";

    DataModelObservable<StatusLightDataModel> registerStatusLight();
    DataModelObservable<StatusLightDataModel> unregisterStatusLight();
}
