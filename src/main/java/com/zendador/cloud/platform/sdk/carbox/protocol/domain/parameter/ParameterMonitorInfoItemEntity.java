/*
 * Gson-mapped entry of a parameter monitor table, pairing the raw stream-table value string with
 * its integer sequence id.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParameterMonitorInfoItemEntity implements Serializable {

    /**
     * 流水表的内容
     */
    @SerializedName(value = "value")
    public String value;

    /**
     * 流水序列标识
     */
    @SerializedName(value = "sid")
    public int sid;

}
