package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

import java.util.List;

/**
 * Trouble codes read from an ECU.
 */
public class DtcInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<DtcInfoEntity> infos;
}
