package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Coding of the connected ECU.
 */
public interface ICarBoxCodeInfoAction {
    MutableObservable<CodeInfoJsonResult> readCodeInfo();

    MutableObservable<WriteInfoJsonResult> writeCodeInfo(CodeInfoJsonResult infos);
}
