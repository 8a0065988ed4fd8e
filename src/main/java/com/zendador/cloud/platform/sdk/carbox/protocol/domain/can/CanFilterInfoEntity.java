package com.zendador.cloud.platform.sdk.carbox.protocol.domain.can;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * A CAN id the monitor filters, with a remark.
 */
public class CanFilterInfoEntity extends BaseProtocolEntity {

    @SerializedName("canid")
    public String canId;

    @SerializedName("remark")
    public String remark;
}
