package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;

import java.util.List;

/**
 * Parameters (data stream) of the connected ECU.
 */
public class ParameterInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<ParameterInfoEntity> infos;
}
