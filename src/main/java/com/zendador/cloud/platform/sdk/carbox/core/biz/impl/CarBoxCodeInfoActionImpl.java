package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;

/**
 * Coding of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxCodeInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxCodeInfoAction {

    public CarBoxCodeInfoActionImpl(BoxService boxService) {
        super(boxService);
    }
}
