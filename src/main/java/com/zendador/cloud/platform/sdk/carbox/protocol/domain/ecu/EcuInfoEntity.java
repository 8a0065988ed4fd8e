package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * 车辆ECU信息
 */
public class EcuInfoEntity extends BaseProtocolEntity {

    /**
     * ECU名称
     */
    @SerializedName(value = "name")
    public String ecuName;

    /**
     * ECU型号
     */
    @SerializedName(value = "ecumodel")
    public String dischargeLevel;

    /**
     * CAN阻
     */
    @SerializedName(value = "canresistance")
    public int canResistance;

    /**
     * 车型名称
     */
    @SerializedName(value = "model")
    public String ecuModel;

    /**
     * ECU型号
     */
    @SerializedName(value = "ecucode")
    public String ecuCode;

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
     * 缸数
     */
    @SerializedName(value = "cylindernum")
    public int cylinderNumber;

    /**
     * ECU系列
     */
    @SerializedName(value = "series")
    public String ecuSeries;

    /**
     * ECU种类
     */
    @SerializedName(value = "ecustyle")
    public int ecuStyle;

    /**
     * ECU类型
     */
    @SerializedName(value = "ecutype")
    public int ecuType;

    /**
     * ECU索引
     */
    @SerializedName(value = "searchid")
    public Integer searchId;

    /**
     * 通讯指令
     */
    @SerializedName(value = "frameCommand")
    public String frameCommand;

    /**
     * 协议信息
     */
    @SerializedName(value = "protocols")
    public List<EcuProtocolEntity> protocols;
}
