package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import java.util.List;

/**
 * Parameters (data stream) of the connected ECU and their monitoring: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxParameterTestActionImpl extends CarBoxBaseActionImpl implements ICarBoxParameterTestAction {

    public CarBoxParameterTestActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<ParameterInfoJsonResult> readParameterInfo() {
        return call(ParameterInfoJsonResult.class, "readParameterInfo");
    }

    @Override
    public MutableObservable<JsonResult> startParameterMonitor(ParameterMonitorType type, List<ParameterInfoEntity> parameterInfos) {
        return call(JsonResult.class, "startParameterMonitor", type, parameterInfos);
    }

    @Override
    public MutableObservable<ParameterMonitorInfoJsonResult> obtainParameterMonitorResult() {
        return call(ParameterMonitorInfoJsonResult.class, "obtainParameterMonitorResult");
    }

    @Override
    public MutableObservable<JsonResult> stopParameterMonitor() {
        return call(JsonResult.class, "stopParameterMonitor");
    }
}
