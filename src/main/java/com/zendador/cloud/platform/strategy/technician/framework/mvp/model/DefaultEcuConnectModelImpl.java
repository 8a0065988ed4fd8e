package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * The ECU connect screen's model over the car box controller. The selection (keys "series",
 * "model", "protocol") is kept in the controller's data model, where EcuSelectNodeModelWrapper
 * reads it.
 */
public class DefaultEcuConnectModelImpl extends DefaultModel<CarBoxDataModel> implements IDefaultEcuConnectFunction.Model {

    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController controller;

    public DefaultEcuConnectModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCarBoxController getController() {
        return controller;
    }

    @Override
    public void loadEcuInfos(ExecuteConsumer<CarBoxDataModel> consumer) {
        getController().getEcuInfos().execute(consumer);
    }

    @Override
    public void select(String level, String name) {
        getController().$model().getSelectedMap().put(level, name);
    }

    @Override
    public void enableCanResistance(boolean resistance1, boolean resistance2, ExecuteConsumer<CarBoxDataModel> consumer) {
        getController().configCanResistance(resistance1, resistance2).execute(consumer);
    }

    @Override
    public void connectEcu(DetectionType detectionType, ExecuteConsumer<CarBoxDataModel> consumer) {
        EcuInfoEntity ecu = EcuSelectNodeModelWrapper.obtainEcuInfo(getController().$model());
        getController().connectEcu(ecu).execute(model -> {
            if (model.isSuccessful()) {
                ClientSettingsAgency.save_target_info(detectionType);
                PreferenceSettings.getInstance().saveTargetInfo(DiagnoseEcuInfoCompat.create(ecu, ecu.protocols.get(0)));
            }
            consumer.accept(model);
        });
    }
}
