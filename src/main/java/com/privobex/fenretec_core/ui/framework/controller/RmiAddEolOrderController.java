/*
 * Declares submitting a new EOL order: addEolOrder takes the order entity and returns an
 * observable of the data model carrying the outcome.
 */
package com.privobex.fenretec_core.ui.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.ui.framework.datamodel.AddEolOrderDataModel;

public interface RmiAddEolOrderController extends RmiController<AddEolOrderDataModel> {

    String ControllerName = "addEolOrderController";

    DataModelObservable<AddEolOrderDataModel> addEolOrder(AddEolOrderEntity entity);
}
