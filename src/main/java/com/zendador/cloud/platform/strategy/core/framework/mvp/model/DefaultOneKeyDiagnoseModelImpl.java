/*
 * Exposes the one-key diagnosis trouble-code read to its presenter by passing it through the
 * injected RmiOneKeyDiagnoseController.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOneKeyDiagnoseModelImpl extends DefaultModel<OneKeyDiagnoseDataModel> implements IDefaultOneKeyDiagnoseFunction.Model {

    /**
     * Nothing in this class assigns it, so readVehicleDtcInfo depends on it being filled through
     * ControllerInject under the name oneKeyDiagnoseController.
     */
    @ControllerInject(name = "oneKeyDiagnoseController")
    protected RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiOneKeyDiagnoseController getController() {
        return controller;
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        return getController().readVehicleDtcInfo();
    }
}
