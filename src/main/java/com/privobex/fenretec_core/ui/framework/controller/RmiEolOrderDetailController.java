/*
 * Declares fetching one EOL order's details by numeric id into EolOrderDetailDataModel;
 * FenreTecEolOrderDetailController implements it and registers under ControllerName.
 */
package com.privobex.fenretec_core.ui.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;

public interface RmiEolOrderDetailController extends RmiController<EolOrderDetailDataModel> {

    String ControllerName = "eolOrderDetailController";

    DataModelObservable<EolOrderDetailDataModel> getOrderDetail(int orderId);
}
