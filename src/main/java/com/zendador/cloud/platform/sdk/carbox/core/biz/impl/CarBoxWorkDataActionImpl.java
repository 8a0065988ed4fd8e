package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxWorkDataAction;

/**
 * Working data recorded by the box: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxWorkDataActionImpl extends CarBoxBaseActionImpl implements ICarBoxWorkDataAction {

    public CarBoxWorkDataActionImpl(BoxService boxService) {
        super(boxService);
    }
}
