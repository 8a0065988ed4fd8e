/*
 * Serves the EOL rewrite order list. It fetches the flash-apply list and the passed flash-apply
 * list, both filtered by VIN, serial number, flash type and flash status, and it deletes an order
 * by id. Each call delegates to the injected controller and hands the result to the caller's
 * consumer, and the model keeps no state beyond that controller.
 */
package com.privobex.fenretec_core.ui.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fenretec_core.ui.framework.controller.RmiEolRewriteOrderController;
import com.privobex.fenretec_core.ui.framework.datamodel.EolRewriteOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolRewriteListFunction;

public class FenreTecEolRewriteListModelImpl extends DefaultModel<EolRewriteOrderDataModel>
        implements IEolRewriteListFunction.Model {

    /**
     * Injected by name; every method here calls it directly, with no null check.
     */
    @ControllerInject(name = "eolRewriteOrderController")
    RmiEolRewriteOrderController controller;

    public FenreTecEolRewriteListModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getEolOrder(String vin, String serialNumber, int flashType, int flashStatus, ExecuteConsumer<EolRewriteOrderDataModel> consumer) {
        controller.getFlashApplyList(vin, serialNumber, flashType, flashStatus)
                .execute(consumer);
    }

    @Override
    public void getPassEolOrder(String vin, String serialNumber, int flashType, int flashStatus, ExecuteConsumer<EolRewriteOrderDataModel> consumer) {
        // Takes the same four filters as getEolOrder but calls the controller's passed-list
        // endpoint.
        controller.getPassFlashApplyList(vin, serialNumber, flashType, flashStatus)
                .execute(consumer);
    }

    @Override
    public void delete(String orderId, ExecuteConsumer<EolRewriteOrderDataModel> consumer) {
        // The order id is passed as a String here, unlike the int id used by the order detail
        // model.
        controller.delete(orderId)
                .execute(consumer);
    }

    @Override
    public RmiController<EolRewriteOrderDataModel> getController() {
        return controller;
    }
}
