package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import java.util.List;

/**
 * Parameters (data stream) of the connected ECU and their monitoring.
 */
public interface ICarBoxParameterTestAction {
    MutableObservable<ParameterInfoJsonResult> readParameterInfo();

    MutableObservable<JsonResult> startParameterMonitor(ParameterMonitorType type, List<ParameterInfoEntity> parameterInfos);

    MutableObservable<ParameterMonitorInfoJsonResult> obtainParameterMonitorResult();

    MutableObservable<JsonResult> stopParameterMonitor();
}
