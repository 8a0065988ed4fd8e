package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;

import java.util.List;

/**
 * One reading of the parameter monitor: the values and when they were read.
 */
public class ParameterMonitorInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<ParameterMonitorInfoItemEntity> infos;

    @SerializedName("time")
    public long time;
}
