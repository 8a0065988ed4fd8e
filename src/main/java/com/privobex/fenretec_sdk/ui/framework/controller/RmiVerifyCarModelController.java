/*
 * Declares the VIN-check controller contract; ControllerName is the key shared by the
 * implementation's @Controller and the model's @ControllerInject, and checkVin yields an
 * observable data model.
 */
package com.privobex.fenretec_sdk.ui.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;

public interface RmiVerifyCarModelController extends RmiController<VerifyCarModelDataModel> {
    String ControllerName = "verifyCarModelController";
    DataModelObservable<VerifyCarModelDataModel> checkVin(String vin);
}
