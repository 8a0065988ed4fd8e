package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;

import java.util.List;

/**
 * The CAN frames the box saw (received and sent) since the last read.
 */
public class CanMonitorInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<CanMonitorInfoEntity> infos;
}
