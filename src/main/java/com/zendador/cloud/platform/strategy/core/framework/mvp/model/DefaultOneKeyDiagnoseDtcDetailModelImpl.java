/*
 * Thin model for the one-key diagnosis trouble-code detail screen. It exposes the injected
 * RmiOneKeyDiagnoseController and the data model held by DefaultModel, and runs no operations of
 * its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOneKeyDiagnoseDtcDetailModelImpl extends DefaultModel<OneKeyDiagnoseDataModel> implements IDefaultOneKeyDiagnoseDtcDetailFunction.Model {

    @ControllerInject(name = "oneKeyDiagnoseController")
    protected RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseDtcDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public OneKeyDiagnoseDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public RmiOneKeyDiagnoseController getController() {
        return controller;
    }
}
