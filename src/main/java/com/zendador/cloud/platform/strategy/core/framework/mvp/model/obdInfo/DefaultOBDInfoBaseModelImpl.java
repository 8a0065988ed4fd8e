/*
 * Provides the OBD info base operations: read, clean or reset, set fuel type, set classification,
 * and get or set the parameter lists. Each call is passed straight to an injected controller, and
 * its DataModelObservable is returned unchanged. The model keeps no state of its own beyond that
 * controller reference. Every method therefore depends on injection having filled the field before
 * the method is called.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultOBDInfoBaseModelImpl extends DefaultModel<DefaultOBDInfoBaseDataModel> implements IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoBaseDataModel> {

    /**
     * Filled by ControllerInject under the name "obdInfoBaseController". Until then it is null,
     * and any delegating call fails with a NullPointerException.
     */
    @ControllerInject(name = "obdInfoBaseController")
    protected RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> controller;

    public DefaultOBDInfoBaseModelImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        return getController().read();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        return getController().cleanOrReset();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String data) {
        return getController().setFuelType(data);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        return getController().setClassify(classify);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return getController().getRowParamList();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList( List<ValueFormData> monitorParamList ) {
        return getController().setMonitorParamList(monitorParamList);
    }

    /**
     * Returns the field with its concrete generic controller type, so callers reach its methods
     * without a cast.
     */
    @Override
    public RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> getController() {
        return this.controller;
    }
}
