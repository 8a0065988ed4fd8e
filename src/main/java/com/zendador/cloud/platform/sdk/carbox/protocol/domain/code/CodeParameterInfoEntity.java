package com.zendador.cloud.platform.sdk.carbox.protocol.domain.code;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * One parameter of an ECU coding.
 */
public class CodeParameterInfoEntity extends BaseProtocolEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    @SerializedName("style")
    public int style;

    @SerializedName("cylinder")
    public String cylinder;

    @SerializedName("writenum")
    public String writeNum;
}
