package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxMemoryInfoAction;

/**
 * Memory of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxMemoryInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxMemoryInfoAction {

    public CarBoxMemoryInfoActionImpl(BoxService boxService) {
        super(boxService);
    }
}
