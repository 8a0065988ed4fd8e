/*
 * Backs the one-key diagnosis trouble-code list screen. It forwards assembly-style and
 * trouble-code selections to the injected RmiOneKeyDiagnoseController and runs each returned task
 * with the caller's consumer. initDataModel hands back the data model kept by DefaultModel instead
 * of creating one.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultOneKeyDiagnoseDtcsModelImpl extends DefaultModel<OneKeyDiagnoseDataModel> implements IDefaultOneKeyDiagnoseDtcsFunction.Model {

    @ControllerInject(name = "oneKeyDiagnoseController")
    protected RmiOneKeyDiagnoseController controller;

    public DefaultOneKeyDiagnoseDtcsModelImpl(Context context) {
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

    @Override
    public void selectAssemblyStyle(int selectIndex, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer) {
        getController().selectAssemblyStyle(selectIndex).execute(consumer);
    }

    @Override
    public void selectDtcItem(DtcInfoEntity dtcItem, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer) {
        getController().selectVehicleDtcItem(dtcItem).execute(consumer);
    }
}
