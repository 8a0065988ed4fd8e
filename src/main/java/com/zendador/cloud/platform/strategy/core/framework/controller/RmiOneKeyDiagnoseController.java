/*
 * Declares a one-key diagnose controller over OneKeyDiagnoseDataModel that reads vehicle DTC info
 * and lets the caller pick one DtcInfoEntity and an assembly style by position. Each call returns
 * an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

public interface RmiOneKeyDiagnoseController extends RmiController<OneKeyDiagnoseDataModel> {
    String ControllerName = "oneKeyDiagnoseController";

    DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo();
    DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(DtcInfoEntity dtcInfoEntity);
    DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(int position);
}
