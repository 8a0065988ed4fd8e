/*
 * Gson-mapped record of one vehicle model's ECU and assembly coverage entry, built on
 * BaseTableEntity. Each field reads from the JSON key named in its @SerializedName, and several
 * Java names differ from those keys. Renaming a field therefore keeps JSON reading working, while
 * changing an annotation value breaks existing payloads. Every value is a String except
 * coverageStatus, and the getters and setters pass values through unchanged.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * Timestamps such as createTime, updateTime and coverTime are held as raw strings, so no date
 * parsing or format check happens when Gson fills them.
 */
public class DefaultAuxModelInfoEntity extends BaseTableEntity {
    //车型ID
    @SerializedName("vehicleModel")
    private String vehicleModel;

    //厂牌
    @SerializedName("vehicleBrand")
    private String brand;

    //系列
    @SerializedName("vehicleSeries")
    private String vehicleSeries;

    //总成系列
    @SerializedName("elecSeries")
    private String assemblySeries;

    //总成类型
    @SerializedName("assemblyMarker")
    private String assemblyType;

    //ECU型号
    @SerializedName("ecuModel")
    private String ecuModel;

    //ID
    @SerializedName("id")
    private String id;

    //覆盖状态
    @SerializedName("coverageStatus")
    private Integer coverageStatus;

    //创建时间
    @SerializedName("createTime")
    private String createTime;

    //创建人
    @SerializedName("creater")
    private String creator;

    //修改时间
    @SerializedName("updateTime")
    private String updateTime;

    //修改人
    @SerializedName("updater")
    private String updater;

    /**
     * Filled from the coverTime key and left null when the payload omits it, as is every other
     * field here.
     */
    @SerializedName("coverTime")
    private String coverTime;

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    /**
     * Backed by the field filled from the vehicleBrand key, so a payload must use vehicleBrand,
     * not brand, for this getter to return a value.
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Returns the value read from the elecSeries key, not from a key named assemblySeries.
     */
    public String getAssemblySeries() {
        return assemblySeries;
    }

    public void setAssemblySeries(String assemblySeries) {
        this.assemblySeries = assemblySeries;
    }

    /**
     * Returns the value read from the assemblyMarker key.
     */
    public String getAssemblyType() {
        return assemblyType;
    }

    public void setAssemblyType(String assemblyType) {
        this.assemblyType = assemblyType;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * An Integer rather than an int, so a payload without coverageStatus yields null here, and a
     * caller that unboxes it would throw NullPointerException.
     */
    public Integer getCoverageStatus() {
        return coverageStatus;
    }

    public void setCoverageStatus(Integer coverageStatus) {
        this.coverageStatus = coverageStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the value read from the key spelled creater, which the payload must match exactly.
     */
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(String coverTime) {
        this.coverTime = coverTime;
    }
}
