package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;

import java.util.List;

/**
 * Values recorded with a trouble code: its freeze frame and extended values.
 */
public class FrameInfoJsonResult extends JsonResult {

    @SerializedName("infos")
    public List<DtcInfoEntity> infos;

    @SerializedName("freezeframeinfos")
    public List<FreezeFrameInfoEntity> freezeFrameInfos;

    @SerializedName("xsetinfos")
    public List<XsetInfoEntity> xsetInfos;
}
