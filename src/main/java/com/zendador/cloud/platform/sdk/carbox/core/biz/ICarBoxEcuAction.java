package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Finding and connecting ECUs.
 */
public interface ICarBoxEcuAction {
    MutableObservable<EcuInfoJsonResult> searchEcu(String key);

    MutableObservable<VehicleInfoJsonResult> searchVehicleModel(String key);

    MutableObservable<JsonResult> connectEcu(String ecuModel, int protocolId);

    MutableObservable<BoxInfoJsonResult> connectSearchEcu(BaseProtocolEntity entity);

    MutableObservable<JsonResult> disconnectEcu();
}
