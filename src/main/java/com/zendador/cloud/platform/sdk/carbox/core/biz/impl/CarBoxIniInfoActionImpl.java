package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxIniInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * Configuration items of the connected ECU: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxIniInfoActionImpl extends CarBoxBaseActionImpl implements ICarBoxIniInfoAction {

    public CarBoxIniInfoActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<IniInfoJsonResult> readIniInfo() {
        return call(IniInfoJsonResult.class, "readIniInfo");
    }

    @Override
    public MutableObservable<IniInfoJsonResult> readIniInfoByClassify(String classify) {
        return call(IniInfoJsonResult.class, "readIniInfoByClassify", classify);
    }

    @Override
    public MutableObservable<WriteInfoJsonResult> writeIniInfo(IniInfoJsonResult infos) {
        return call(WriteInfoJsonResult.class, "writeIniInfo", infos);
    }
}
