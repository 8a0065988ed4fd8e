package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * One signal decoded from CAN data with a DBC file.
 */
public class DbcAnalysisInfoEntity extends BaseProtocolEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    @SerializedName("unit")
    public String unit;
}
