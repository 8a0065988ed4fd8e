package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDtcInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Trouble codes of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxDtcInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxDtcInfoAction {

    public CarBoxDtcInfoActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<DtcInfoJsonResult> readDtc(DtcType dtcType) {
        return call(DtcInfoJsonResult.class, "readDtc", dtcType);
    }

    @Override
    public MutableObservable<JsonResult> clearDtc(DtcType dtcType) {
        return call(JsonResult.class, "clearDtc", dtcType);
    }
}
