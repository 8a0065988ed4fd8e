/*
 * Declares the view, model and presenter contracts for an annual-survey vehicle form. Every Model
 * method ends with an ExecuteConsumer of AnnualSurveyCarInfoFormDataModel. The Presenter's
 * updateUI, setVinCode and setFuelType have the same arguments minus that callback, so a presenter
 * can forward the input and hand the resulting data model to View.updateUI.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

public interface IDefaultAnnualSurveyCarInfoFormFunction {

    public interface View extends IDefaultView<AnnualSurveyCarInfoFormDataModel> {


        void updateUI(AnnualSurveyCarInfoFormDataModel dataModel);

        void createUnqualifiedReport();

        void toEcuCheck();
    }

    public interface Model extends IDefaultModel<AnnualSurveyCarInfoFormDataModel> {

        void updateUI(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);
        void setVinCode(String code,ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);
        void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType,ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);
        void checkEngineState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);
        void checkEcuConnectState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> consumer);
    }

    public interface Presenter {

        void updateUI();
        void setVinCode(String code);
        void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType);
        /**
         * nextStep is the only Presenter method with no same-named Model method. The Model's
         * checkEngineState and checkEcuConnectState, and the View's createUnqualifiedReport and
         * toEcuCheck, have no Presenter counterparts either.
         */
        void nextStep();
    }
}
