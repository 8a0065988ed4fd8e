/*
 * A serializable holder for a boxed Long time, which may be null, and two lists of
 * ParameterMonitorInfoItemEntity named reports and parameters.
 */
package com.zendador.cloud.platform.strategy.core.domain.model;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;

import java.io.Serializable;
import java.util.List;

public class CurveChartRecordingInfoModel implements Serializable {
    public Long time;

    public List<ParameterMonitorInfoItemEntity> reports;
    public List<ParameterMonitorInfoItemEntity> parameters;
}
