package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Finding and connecting ECUs: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxEcuActionImpl extends CarBoxBaseActionImpl implements ICarBoxEcuAction {

    public CarBoxEcuActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<EcuInfoJsonResult> searchEcu(String key) {
        return call(EcuInfoJsonResult.class, "searchEcu", key);
    }

    @Override
    public MutableObservable<VehicleInfoJsonResult> searchVehicleModel(String key) {
        return call(VehicleInfoJsonResult.class, "searchVehicleModel", key);
    }

    @Override
    public MutableObservable<JsonResult> connectEcu(String ecuModel, int protocolId) {
        return call(JsonResult.class, "connectEcu", ecuModel, protocolId);
    }

    @Override
    public MutableObservable<BoxInfoJsonResult> connectSearchEcu(BaseProtocolEntity entity) {
        return call(BoxInfoJsonResult.class, "connectSearchEcu", entity);
    }

    @Override
    public MutableObservable<JsonResult> disconnectEcu() {
        return call(JsonResult.class, "disconnectEcu");
    }
}
