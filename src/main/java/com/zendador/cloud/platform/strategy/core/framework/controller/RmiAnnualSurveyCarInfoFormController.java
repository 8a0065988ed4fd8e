/*
 * Declares the annual-survey vehicle information form controller. Each of its operations, from VIN
 * entry, fuel type, the ECU link check and engine state to a plain UI refresh, returns a
 * DataModelObservable of the same AnnualSurveyCarInfoFormDataModel, so all form state reaches the
 * caller through one model type.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

public interface RmiAnnualSurveyCarInfoFormController extends RmiController<AnnualSurveyCarInfoFormDataModel> {

    String ControllerName = "annualSurveyCarInfoFormController";

    // 获取年检数据模型
    DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI();

    // 获取车辆VIN码
    DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode);

    // 获取车辆燃油方式
    DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType);

    // 检查ECU是否联机
    DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState();

    // 获取发动机状态
    DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState();
}
