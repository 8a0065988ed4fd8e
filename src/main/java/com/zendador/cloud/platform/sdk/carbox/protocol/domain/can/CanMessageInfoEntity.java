package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * A CAN frame to send: its id, data, frame type and format.
 */
public class CanMessageInfoEntity extends BaseProtocolEntity {

    @SerializedName("canid")
    public String canId;

    @SerializedName("candata")
    public String canData;

    @SerializedName("frametype")
    public int frameType;

    @SerializedName("frameformat")
    public int frameFormat;
}
