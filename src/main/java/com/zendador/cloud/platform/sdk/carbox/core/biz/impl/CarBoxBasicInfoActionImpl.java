package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxBasicInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Identification of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxBasicInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxBasicInfoAction {

    public CarBoxBasicInfoActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<BasicInfoJsonResult> readBasicInfo() {
        return call(BasicInfoJsonResult.class, "readBasicInfo");
    }
}
