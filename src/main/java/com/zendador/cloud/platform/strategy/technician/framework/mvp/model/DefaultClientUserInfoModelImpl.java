package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiClientUserInfoController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultApplyOfflineTimesFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultRetrievePasswordFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Model of the retrieve password and apply offline times screens: both go to the injected client
 * user info controller.
 */
public class DefaultClientUserInfoModelImpl extends DefaultModel<ClientUserInfoDataModel>
        implements IDefaultRetrievePasswordFunction.Model, IDefaultApplyOfflineTimesFunction.Model {

    @ControllerInject(name = RmiClientUserInfoController.ControllerName)
    protected RmiClientUserInfoController controller;

    public DefaultClientUserInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiClientUserInfoController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<ClientUserInfoDataModel> retrievePassword(String account) {
        return getController().retrievePassword(account);
    }

    @Override
    public DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String customerNumber, int times) {
        return getController().applyOfflineTimes(customerNumber, times);
    }
}
