package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCustomAction;

/**
 * Custom functions of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxCustomInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxCustomAction {

    public CarBoxCustomInfoActionImpl(BoxService boxService) {
        super(boxService);
    }
}
