/*
 * Model for the DPF screen. Each operation forwards to the injected dpfController and returns the
 * controller's DataModelObservable unchanged, so the caller decides when to execute it and with
 * which consumer. recording is the only method that runs the controller call itself, passing the
 * caller's consumer to execute.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDpfModelImpl
        extends DefaultModel<DpfDataModel>
        implements IDefaultDpfFunction.Model {

    @ControllerInject(name = "dpfController")
    protected RmiDpfController controller;

    public DefaultDpfModelImpl(Context context){
        super(context);
    }


    @Override
    public RmiDpfController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<DpfDataModel> readDpfTestInfo() {
        return getController().readDpfTestInfo();
    }

    @Override
    public DataModelObservable<DpfDataModel> readDtc() {
        return getController().readDtc();
    }

    @Override
    public DataModelObservable<DpfDataModel> startTest(int mode, DynamicInfoEntity dynamicTest) {
        return getController().startTest(mode,dynamicTest);
    }

    @Override
    public DataModelObservable<DpfDataModel> getNotification() {
        return getController().getNotification();
    }

    @Override
    public DataModelObservable<DpfDataModel> setNotificationCallback(int interrupt, String name) {
        return getController().setNotificationCallback(interrupt,name);
    }

    /**
     * Stopping the data stream maps to the controller's generic stop(), not to a DPF-specific
     * call.
     */
    @Override
    public DataModelObservable<DpfDataModel> stopReadDataStream() {
        return getController().stop();
    }

    /**
     * Reading the data stream maps to the controller's start(), the counterpart of
     * stopReadDataStream above.
     */
    @Override
    public DataModelObservable<DpfDataModel> readDataStream() {
        return getController().start();
    }

    /**
     * Unlike the other methods, the observable is executed here, and the results arrive as
     * ParameterMonitorDataModel rather than DpfDataModel.
     */
    @Override
    public void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer) {
        getController().recording()
                .execute(consumer);
    }
}
