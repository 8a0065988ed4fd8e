/*
 * Gson-mapped vehicle record holding brand, series, model, licence config, barcode, ECU model and
 * CAN resistance as read from JSON, plus a list of per-ECU VehicleProtocolEntity entries. Integer
 * fields whose keys are absent stay 0 and protocols stays null, so callers need to check it before
 * iterating. The assembly style is stored as a raw int and only interpreted through
 * getAssemblyType.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.VehicleAssemblyType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

import java.util.List;

/**
 * 车辆信息
 */
public class VehicleInfoEntity extends BaseProtocolEntity {

    /**
     * 品牌ID
     */
    @SerializedName(value = "brand")
    public String vehicleBrand;

    /**
     * 车系ID
     */
    @SerializedName(value = "series")
    public String vehicleSeries;

    /**
     * 车型ID
     */
    @SerializedName(value = "model")
    public String vehicleModel;

    /**
     * 行驶证型号
     */
    @SerializedName(value = "config")
    public String vehicleConfig;

    /**
     * 条码
     */
    @SerializedName(value = "barcode")
    public String barcode;

    /**
     * Ecu型号
     */
    @SerializedName(value = "ecumodel")
    public String ecuModel;

    /**
     * CAN阻
     */
    @SerializedName(value = "canresistance")
    public int canResistance;

    /**
     * 车辆的装配形式
     * 1直列 2高配 3低配
     */
    @SerializedName(value = "style")
    public int assemblyStyle;

    /**
     * dtc流标志（0-不保存 1-保存）
     */
    @SerializedName(value = "dtcflag")
    public int dtcflag;

    /**
     * 协议信息
     */
    @SerializedName(value = "protocols")
    public List<VehicleProtocolEntity> protocols;

    /**
     * 获取装配类型
     * @return
     */
    public VehicleAssemblyType getAssemblyType(){
        // Hands the raw style code (documented as 1 inline, 2 high, 3 low configuration) to
        // VehicleAssemblyType.parseStyle; a missing style key passes 0.
        return VehicleAssemblyType.parseStyle(this.assemblyStyle);
    }

}
