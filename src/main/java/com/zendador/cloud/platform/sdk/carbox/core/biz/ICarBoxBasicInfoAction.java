package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Identification of the connected ECU.
 */
public interface ICarBoxBasicInfoAction {
    MutableObservable<BasicInfoJsonResult> readBasicInfo();
}
