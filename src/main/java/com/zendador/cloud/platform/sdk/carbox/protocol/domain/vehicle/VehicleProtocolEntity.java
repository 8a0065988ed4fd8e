/*
 * Gson-mapped description of one ECU's protocol setup within a vehicle record, holding
 * identifiers, the fault code range, the supported, unsupported and restart-requiring function
 * strings, the cylinder count and the communication frame command. The protocol type travels as a
 * name string and is only converted on demand by getProtocolType, so how unknown or missing names
 * are treated is decided entirely by ProtocolType.parseProtocolName.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ProtocolType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * 车辆的协议信息
 */
public class VehicleProtocolEntity extends BaseProtocolEntity {

    /**
     * ECU名称
     */
    @SerializedName(value = "ecuname")
    public String ecuName;

    /**
     * ECU型号
     */
    @SerializedName(value = "ecucode")
    public String ecuCode;

    /**
     * ECU系列
     */
    @SerializedName(value = "ecuseries")
    public String ecuSeries;

    /**
     * ECU种类
     */
    @SerializedName(value = "ecustyle")
    public int ecuStyle;

    /**
     * 协议类型
     */
    @SerializedName(value = "protocol")
    public String protocol;

    /**
     * 故障码范围
     */
    @SerializedName(value = "dtcstyle")
    public String dtcStyle;

    /**
     * 支持功能
     */
    @SerializedName(value = "support")
    public String supportedFunction;

    /**
     * 不支持功能
     */
    @SerializedName(value = "nonsupport")
    public String unsupportedFunction;

    /**
     * 需要杀死程序软件的功能
     */
    @SerializedName(value = "needrestart")
    public String needRestartFunction;

    /**
     * 缸数
     */
    @SerializedName(value = "cylindernum")
    public int cylinderNumber;

    /**
     * 通讯指令
     */
    @SerializedName(value = "frameCommand")
    public String frameCommand;

    /**
     * 获取协议类型
     * @return
     */
    public ProtocolType getProtocolType(){
        // Passes the raw protocol string, which is null when the key is absent, straight to
        // ProtocolType.parseProtocolName on every call without caching the result.
        return ProtocolType.parseProtocolName(this.protocol);
    }
}
