/*
 * Backs the CAN bus screen and offers a single action, ECU reconnect, which it delegates to the
 * injected controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultCanBusModelImpl extends DefaultModel<CanBusDataModel>
        implements IDefaultCanBusFunction.Model {

    @ControllerInject(name = "canBusController")
    protected RmiCanBusController controller;

    public DefaultCanBusModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanBusController getController() {
        return controller;
    }

    /**
     * Runs the controller's prepareReturn operation with the caller's consumer. This model calls
     * no other controller method for the reconnect.
     */
    @Override
    public void reconnectEcu(ExecuteConsumer<CanBusDataModel> consumer) {
        getController()
                .prepareReturn()
                .execute(consumer);
    }

}
