package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Dynamic tests of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxDynamicTestActionImpl extends CarBoxBaseActionImpl implements ICarBoxDynamicTestAction {

    public CarBoxDynamicTestActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<DynamicTestInfoJsonResult> readDynamicTestInfo() {
        return call(DynamicTestInfoJsonResult.class, "readDynamicTestInfo");
    }

    @Override
    public MutableObservable<DynamicSetTestInfoJsonResult> setTest(DynamicInfoEntity dynamicInfoEntity) {
        return call(DynamicSetTestInfoJsonResult.class, "setTest", dynamicInfoEntity);
    }
}
