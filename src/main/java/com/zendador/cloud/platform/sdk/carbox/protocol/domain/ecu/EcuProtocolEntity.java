package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * ECU协议信息
 */
public class EcuProtocolEntity extends BaseProtocolEntity {

    /**
     * ECU协议ID
     */
    @SerializedName(value = "id")
    public int id;

    /**
     * ECU协议名称
     */
    @SerializedName(value = "name")
    public String name;

    /**
     * ECU协议风格
     */
    @SerializedName(value = "style")
    public String style;

    /**
     * ECU协议波特率
     */
    @SerializedName(value = "baud")
    public int baud;
}
