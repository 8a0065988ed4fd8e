/*
 * Declares a parameter-test controller that reuses the curve-chart test contract with
 * ParameterTestDataModel and adds only its ControllerName.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;

public interface RmiParameterTestController extends RmiCurveChartTestController<ParameterTestDataModel> {
    String ControllerName = "parameterTestController";
}
