package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxVehicleInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Whole-vehicle calls: channels of its ECUs and their trouble codes: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxVehicleInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxVehicleInfoAction {

    public CarBoxVehicleInfoActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<ChannelInfoJsonResult> checkEcuChannel(String categoryCode) {
        return call(ChannelInfoJsonResult.class, "checkEcuChannel", categoryCode);
    }

    @Override
    public MutableObservable<JsonResult> setEcuChannel(String channels) {
        return call(JsonResult.class, "setEcuChannel", channels);
    }

    @Override
    public MutableObservable<DtcInfoJsonResult> readVehicleDtcInfo() {
        return call(DtcInfoJsonResult.class, "readVehicleDtcInfo");
    }

    @Override
    public MutableObservable<DtcInfoJsonResult> readVehicleDtcInfo(String ecuModels) {
        return call(DtcInfoJsonResult.class, "readVehicleDtcInfo", ecuModels);
    }
}
