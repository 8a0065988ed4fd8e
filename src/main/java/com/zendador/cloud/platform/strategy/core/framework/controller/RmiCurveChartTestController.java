/*
 * Declares the curve-chart test controller. It is generic over a DefaultTestDataModel subtype, so
 * subinterfaces such as RmiDpfController get start, stop and changeTag typed to their own model,
 * while recording always returns a ParameterMonitorDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

public interface RmiCurveChartTestController<T extends DefaultTestDataModel> extends RmiController<T> {

    // 控制代理对象
    ControllerDelegate getDelegate();

    /**
     * A subinterface that declares its own ControllerName hides this one, so the value depends on
     * which interface is named at the point of access.
     */
    String ControllerName = "curveChartTestController";

    DataModelObservable<T> start();

    DataModelObservable<T> stop();

    DataModelObservable<T> changeTag(Integer index);

    DataModelObservable<ParameterMonitorDataModel> recording();

    ParameterMonitorType getParameterMonitorType();
}
