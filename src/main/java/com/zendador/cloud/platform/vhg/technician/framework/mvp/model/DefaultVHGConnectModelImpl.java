package com.zendador.cloud.platform.vhg.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.function.IDefaultVHGConnectFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/** Model of the VHG connect screen: the connection goes to the injected VHG connect controller. */
public class DefaultVHGConnectModelImpl extends DefaultModel<VHGConnectDataModel> implements IDefaultVHGConnectFunction.Model {

    @ControllerInject(name = RmiVHGConnectController.ControllerName)
    protected RmiVHGConnectController controller;

    public DefaultVHGConnectModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiVHGConnectController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<VHGConnectDataModel> connectVHG(String vin) {
        return getController().connectVHG(vin);
    }
}
