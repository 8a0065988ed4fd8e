package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEolAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * End-of-line flashing of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxEolActionImpl extends CarBoxBaseActionImpl implements ICarBoxEolAction {

    public CarBoxEolActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<JsonResult> checkEolFile(String path) {
        return call(JsonResult.class, "checkEolFile", path);
    }

    @Override
    public MutableObservable<WriteInfoJsonResult> writeEolFile(String path) {
        return call(WriteInfoJsonResult.class, "writeEolFile", path);
    }

    @Override
    public MutableObservable<WriteInfoJsonResult> writeEolReturn() {
        return call(WriteInfoJsonResult.class, "writeEolReturn");
    }
}
