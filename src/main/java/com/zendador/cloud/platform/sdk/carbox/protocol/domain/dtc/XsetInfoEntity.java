package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * One extended value recorded with a trouble code.
 */
public class XsetInfoEntity extends BaseProtocolEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    @SerializedName("unitname")
    public String unitName;
}
