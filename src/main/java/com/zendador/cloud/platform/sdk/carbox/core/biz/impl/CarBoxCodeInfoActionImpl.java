package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Coding of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxCodeInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxCodeInfoAction {

    public CarBoxCodeInfoActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<CodeInfoJsonResult> readCodeInfo() {
        return call(CodeInfoJsonResult.class, "readCodeInfo");
    }

    @Override
    public MutableObservable<WriteInfoJsonResult> writeCodeInfo(CodeInfoJsonResult infos) {
        return call(WriteInfoJsonResult.class, "writeCodeInfo", infos);
    }
}
