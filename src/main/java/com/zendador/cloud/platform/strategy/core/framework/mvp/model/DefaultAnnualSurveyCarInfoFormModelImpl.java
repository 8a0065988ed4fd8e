/*
 * Fronts the vehicle-info form of the annual survey. Each method asks the injected controller for
 * an operation and runs it with the caller's consumer, so results reach the caller only through
 * that consumer. The model keeps no state besides the controller, and it imposes no call order of
 * its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAnnualSurveyCarInfoFormModelImpl extends DefaultModel<AnnualSurveyCarInfoFormDataModel>
        implements IDefaultAnnualSurveyCarInfoFormFunction.Model {

    /**
     * Not assigned in this class; every method below dereferences it through getController.
     */
    @ControllerInject(name = "annualSurveyCarInfoFormController")
    protected RmiAnnualSurveyCarInfoFormController controller;

    public DefaultAnnualSurveyCarInfoFormModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiAnnualSurveyCarInfoFormController getController() {
        return controller;
    }

    @Override
    public void updateUI(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .updateUI()
                .execute(consumer);
    }

    @Override
    public void checkEcuConnectState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .checkEcuConnectState()
                .execute(consumer);
    }

    /**
     * Maps onto the controller's getEngineState, run with the same consumer pattern.
     */
    @Override
    public void checkEngineState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .getEngineState()
                .execute(consumer);
    }

    /**
     * Passes the chosen fuel type to the controller's getFuelType and executes the result; the
     * model does not store the value.
     */
    @Override
    public void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType, ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .getFuelType(fuelType)
                .execute(consumer);
    }

    /**
     * The VIN string goes to the controller's getVinCode as given, with no validation or trimming
     * here.
     */
    @Override
    public void setVinCode(String vinCode, ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer) {
        getController()
                .getVinCode(vinCode)
                .execute(consumer);
    }
}
