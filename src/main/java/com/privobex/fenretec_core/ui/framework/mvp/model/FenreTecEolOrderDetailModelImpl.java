/*
 * Loads one EOL order's detail by its numeric id through the injected controller and passes the
 * controller's result straight to the caller's consumer; getController exposes that same instance.
 */
package com.privobex.fenretec_core.ui.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fenretec_core.ui.framework.controller.RmiEolOrderDetailController;
import com.privobex.fenretec_core.ui.framework.datamodel.EolOrderDetailDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IEolOrderDetailFunction;

public class FenreTecEolOrderDetailModelImpl extends DefaultModel<EolOrderDetailDataModel>
        implements IEolOrderDetailFunction.Model {

    /**
     * Injected by name; getOrderDetail calls it with no null check.
     */
    @ControllerInject(name = "eolOrderDetailController")
    RmiEolOrderDetailController controller;

    public FenreTecEolOrderDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getOrderDetail(int orderDetailId, ExecuteConsumer<EolOrderDetailDataModel> consumer) {
        // All loading and result building happens inside the controller; this model keeps no state
        // of its own.
        controller.getOrderDetail(orderDetailId).execute(consumer);
    }

    @Override
    public RmiController<EolOrderDetailDataModel> getController() {
        return controller;
    }
}
