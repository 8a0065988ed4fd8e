package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import java.util.List;

/**
 * Dynamic tests of the connected ECU.
 */
public class DynamicTestInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<DynamicInfoEntity> infos;
}
