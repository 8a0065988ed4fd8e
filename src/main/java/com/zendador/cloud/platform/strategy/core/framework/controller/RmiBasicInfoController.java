/*
 * Declares the basic-info controller, whose ControllerName "productBasicInfoController" is also
 * the name ProductBasicInfoControllerHandler uses for its read method and its listener.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

public interface RmiBasicInfoController extends RmiController<BasicInfoDataModel> {
    String ControllerName = "productBasicInfoController";

    DataModelObservable<BasicInfoDataModel> readBasicInfo();
}
