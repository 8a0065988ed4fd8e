/*
 * Provides the OBD info ECU list, device switching, menu list and module loading by forwarding
 * each call to an injected controller. The controller's DataModelObservable is returned unchanged.
 * No state is kept here beyond that controller reference.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOBDInfoModel extends DefaultModel<DefaultOBDInfoDataModel> implements IDefaultOBDInfoFunction.Model {

    /**
     * Filled by ControllerInject under the name "obdInfoController". It stays null until injection
     * runs, so calls made earlier fail.
     */
    @ControllerInject(name = "obdInfoController")
    protected RmiDefaultOBDInfoController controller;

    public DefaultOBDInfoModel(Context context) {
        super(context);
    }

    @Override
    public RmiDefaultOBDInfoController getController() {
        return this.controller;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        return getController().initEcuList();
    }

    /**
     * The DeviceType value and the OBDInfoMenuInfo passed to loadModule go to the controller
     * unchanged.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType data) {
        return getController().switchDevice(data);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return getController().loadMenuList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo data) {
        return getController().loadModule(data);
    }
}
