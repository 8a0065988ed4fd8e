package com.zendador.cloud.platform.sdk.carbox.protocol.domain.code;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * 编码: one coding value of the ECU (per cylinder).
 */
public class CodeInfoEntity extends BaseProtocolEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    @SerializedName("cylinder")
    public String cylinder;

    @SerializedName("writenum")
    public String writeNum;
}
