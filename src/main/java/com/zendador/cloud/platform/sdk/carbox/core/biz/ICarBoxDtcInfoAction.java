package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Trouble codes of the connected ECU.
 */
public interface ICarBoxDtcInfoAction {
    MutableObservable<DtcInfoJsonResult> readDtc(DtcType dtcType);

    MutableObservable<JsonResult> clearDtc(DtcType dtcType);
}
