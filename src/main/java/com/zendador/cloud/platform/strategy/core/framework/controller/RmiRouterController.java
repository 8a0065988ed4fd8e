/*
 * Declares a router controller over RouterDataModel with forward and finish calls, each keyed by a
 * path string and returning an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

public interface RmiRouterController extends RmiController<RouterDataModel> {
    String ControllerName = "routerController";

    DataModelObservable<RouterDataModel> forward(String path);
    DataModelObservable<RouterDataModel> finish(String path);
}
