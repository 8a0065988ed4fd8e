package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Dynamic tests of the connected ECU.
 */
public interface ICarBoxDynamicTestAction {
    MutableObservable<DynamicTestInfoJsonResult> readDynamicTestInfo();

    MutableObservable<DynamicSetTestInfoJsonResult> setTest(DynamicInfoEntity dynamicInfoEntity);
}
