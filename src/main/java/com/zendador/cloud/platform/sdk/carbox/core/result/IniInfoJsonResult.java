package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

import java.util.List;

/**
 * Configuration items of the connected ECU.
 */
public class IniInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<IniInfoEntity> infos;
}
