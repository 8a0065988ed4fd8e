package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;

import java.util.List;

/**
 * Channels on which the vehicle's ECUs answer.
 */
public class ChannelInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<ChannelInfoEntity> infos;
}
