package com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * 基本信息: one item of an ECU's identification (VIN, software number, ...).
 */
public class BasicInfoEntity extends BaseProtocolEntity {

    /** The place of the entry in the box's list (SortingTools orders by it). */
    @SerializedName("index")
    public String index;


    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;
}
