/*
 * Declares the EOL rewrite order operations: two paged list queries filtered by VIN and a data
 * status string, and deletion by order id, all emitting EolRewriteOrderDataModel.
 */
package com.privobex.fenretec_core.ui.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;

public interface RmiEolRewriteOrderController extends RmiController<EolRewriteOrderDataModel> {

    String ControllerName = "eolRewriteOrderController";

    DataModelObservable<EolRewriteOrderDataModel> getFlashApplyList(String vin, String dataStatus, int pageIndex, int pageSize);

    DataModelObservable<EolRewriteOrderDataModel> getPassFlashApplyList(String vin, String dataStatus, int pageIndex, int pageSize);

    /**
     * orderId is a String here, unlike the int id taken by RmiEolOrderDetailController.
     */
    DataModelObservable<EolRewriteOrderDataModel> delete(String orderId);
}
