package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxOwnerAction;

/**
 * Owner data kept by the box: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxOwnerActionImpl extends CarBoxBaseActionImpl implements ICarBoxOwnerAction {

    public CarBoxOwnerActionImpl(BoxService boxService) {
        super(boxService);
    }
}
