/*
 * Model layer that passes VIN checks to the injected controller and delivers the resulting data
 * model to the caller's consumer.
 */
package com.privobex.fenretec_sdk.ui.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.fenretec_sdk.ui.framework.controller.RmiVerifyCarModelController;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;
import com.privobex.fenretec_sdk.ui.framework.mvp.function.IVerifyModelFunction;

public class FenreTecVerifyCarModelImpl extends DefaultModel<VerifyCarModelDataModel> implements IVerifyModelFunction.Model {

    @ControllerInject(name = RmiVerifyCarModelController.ControllerName)
    RmiVerifyCarModelController controller;

    public FenreTecVerifyCarModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<VerifyCarModelDataModel> getController() {
        return controller;
    }

    @Override
    public void checkVin(String vin, ExecuteConsumer<VerifyCarModelDataModel> consumer) {
        // Subscribes the consumer to the controller's observable; the consumer receives each
        // emitted data model.
        controller.checkVin(vin).execute(consumer);
    }
}
