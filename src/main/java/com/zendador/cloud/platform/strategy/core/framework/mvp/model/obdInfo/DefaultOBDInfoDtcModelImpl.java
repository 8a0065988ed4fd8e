/*
 * Backs the OBD info trouble-code operations by delegating read, clean or reset, fuel type,
 * classification, DTC type setup and DTC item selection to an injected controller. Each delegating
 * method returns the controller's DataModelObservable as it is. The two parameter-list methods do
 * not call the controller and return null instead of an observable. The model holds no state other
 * than the controller reference.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultOBDInfoDtcModelImpl extends DefaultModel<DefaultOBDInfoDtcDataModel> implements IDefaultOBDInfoDtcFunction.Model {

    /**
     * Filled by ControllerInject under the name "obdInfoDtcController". Any delegating method
     * called before injection fails with a NullPointerException.
     */
    @ControllerInject(name = "obdInfoDtcController")
    protected RmiDefaultOBDInfoDtcController controller;

    public DefaultOBDInfoDtcModelImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        return getController().read();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        return getController().cleanOrReset();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType( String data ) {
        return getController().setFuelType(data);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify ) {
        return getController().setClassify(classify);
    }

    /**
     * Returns null without consulting the controller.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList( List<ValueFormData> monitorParamList) {
        return null;
    }

    /**
     * Returns the concrete DTC controller type, so initDtcType and selectDtcItem can be called on
     * it directly.
     */
    @Override
    public RmiDefaultOBDInfoDtcController getController() {
        return this.controller;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType( ) {
        return getController().initDtcType();
    }

    /**
     * The selected item string goes to the controller unchanged, so any checking of it happens
     * there.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem( String data ) {
        return getController().selectDtcItem(data);
    }
}
