/*
 * Declares a dynamic-test controller that builds on the curve-chart test contract with
 * DynamicTestDataModel as its model. It reads and applies test settings, drives a start, record
 * and stop cycle, and manages notifications and the test term.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

public interface RmiDynamicTestController extends RmiCurveChartTestController<DynamicTestDataModel> {
    String ControllerName = "dynamicTestController";
    
    DataModelObservable<DynamicTestDataModel> readTestInfos();

    DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity testInfo);

    DataModelObservable<DynamicTestDataModel> start();
    /**
     * The only method here whose observable carries ParameterMonitorDataModel rather than
     * DynamicTestDataModel.
     */
    DataModelObservable<ParameterMonitorDataModel> recording();
    DataModelObservable<DynamicTestDataModel> stop();

    DataModelObservable<DynamicTestDataModel> getNotification();
    /**
     * Takes a version number, a scan rate given as a string and a check flag in one call.
     */
    DataModelObservable<DynamicTestDataModel> setNotificationCallback(int version, String scanRate, boolean isCheck);
    DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer testTerm);
}
