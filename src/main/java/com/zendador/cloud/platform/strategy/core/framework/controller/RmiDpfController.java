/*
 * Declares the DPF test controller, a curve-chart test specialised to DpfDataModel. It adds
 * readDtc, parameter and test-info reads, a notification callback set by type and address, and a
 * test start that takes a type and a DynamicInfoEntity.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;

public interface RmiDpfController extends RmiCurveChartTestController<DpfDataModel> {

    /**
     * Hides the inherited curve-chart name, so RmiDpfController.ControllerName is "dpfController".
     */
    String ControllerName = "dpfController";

    DataModelObservable<DpfDataModel> readDtc();

    DataModelObservable<DpfDataModel> readParamInfo();

    DataModelObservable<DpfDataModel> readDpfTestInfo();

    DataModelObservable<DpfDataModel> setNotificationCallback(int type, String callbackAddress);

    DataModelObservable<DpfDataModel> startTest(int type, DynamicInfoEntity dynamicInfo);

    DataModelObservable<DpfDataModel> getNotification();
}
