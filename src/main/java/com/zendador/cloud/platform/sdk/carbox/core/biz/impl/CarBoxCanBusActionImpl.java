package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;

/**
 * CAN bus access of the box: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxCanBusActionImpl extends CarBoxBaseActionImpl implements ICarBoxCanBusAction {

    public CarBoxCanBusActionImpl(BoxService boxService) {
        super(boxService);
    }
}
