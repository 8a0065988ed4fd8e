package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * One CAN frame seen by the box's monitor (type Tx or Rx).
 */
public class CanMonitorInfoEntity extends BaseProtocolEntity {



    @SerializedName("canid")
    public String canId;

    @SerializedName("data")
    public String data;

    @SerializedName("time")
    public String time;

    @SerializedName("type")
    public String type;
}
