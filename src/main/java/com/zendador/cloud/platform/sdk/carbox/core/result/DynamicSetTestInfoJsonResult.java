package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;

import java.util.List;

/**
 * Parameters reported while a dynamic test runs.
 */
public class DynamicSetTestInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<DynamicParameterInfoEntity> infos;
}
