package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * End-of-line flashing of the connected ECU.
 */
public interface ICarBoxEolAction {
    MutableObservable<JsonResult> checkEolFile(String path);

    MutableObservable<WriteInfoJsonResult> writeEolFile(String path);

    MutableObservable<WriteInfoJsonResult> writeEolReturn();
}
