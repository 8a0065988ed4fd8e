package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;

/**
 * The box's own information.
 */
public class BoxInfoJsonResult extends JsonResult {

    @SerializedName("info")
    public BoxInfoEntity info;
}
