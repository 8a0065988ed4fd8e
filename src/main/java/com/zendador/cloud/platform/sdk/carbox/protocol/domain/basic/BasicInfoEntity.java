package com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * 基本信息: one item of an ECU's identification (VIN, software number, ...).
 */
public class BasicInfoEntity extends BaseProtocolEntity {



    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;
}
