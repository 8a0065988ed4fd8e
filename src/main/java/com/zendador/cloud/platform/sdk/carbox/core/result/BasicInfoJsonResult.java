package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;

import java.util.List;

/**
 * Identification of the connected ECU.
 */
public class BasicInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<BasicInfoEntity> infos;
}
