package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;

import java.util.List;

/**
 * ECUs found by a search.
 */
public class EcuInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<EcuInfoEntity> infos;
}
