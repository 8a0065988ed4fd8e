package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Whole-vehicle calls: channels of its ECUs and their trouble codes.
 */
public interface ICarBoxVehicleInfoAction {
    MutableObservable<ChannelInfoJsonResult> checkEcuChannel(String categoryCode);

    MutableObservable<JsonResult> setEcuChannel(String channels);

    MutableObservable<DtcInfoJsonResult> readVehicleDtcInfo();

    MutableObservable<DtcInfoJsonResult> readVehicleDtcInfo(String ecuModels);
}
