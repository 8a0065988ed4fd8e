/*
 * Declares the contracts for reconnecting an ECU over the CAN bus. The Presenter's reconnectEcu
 * has a Model counterpart that reports a CanBusDataModel through an ExecuteConsumer, and the View
 * is told through onReconnectedEcu, which takes no arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

public interface IDefaultCanBusFunction {
    interface View extends IDefaultView<CanBusDataModel> {

        void onReconnectedEcu();

    }

    interface Presenter {

        void reconnectEcu();

    }

    interface Model extends IDefaultModel<CanBusDataModel> {

        void reconnectEcu(ExecuteConsumer<CanBusDataModel> consumer);

    }
}
