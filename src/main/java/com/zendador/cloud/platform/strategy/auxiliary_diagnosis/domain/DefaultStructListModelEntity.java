/*
 * Gson-mapped vehicle model entry from a model list, linking brand, series, model, announced
 * model, engine and classification fields. Every field is a String, so codes such as brandCode 50
 * are kept as text, and any missing key becomes null. The class only carries data through its
 * getters and setters.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultStructListModelEntity implements Serializable {
    /**
     * id : 0C5BA44A7FC708254D6A123BA89758B5
     * brandName : 长安
     * brandCode : 50
     * seriesName : 奔奔
     * seriesCode : AA11
     * vehicleModelName : 轻型旅行车
     * vehicleModel : 001WD1AMT
     * vehicleAnncModel : SC6400ABBG
     * engine : 425DM14221
     * tonnageLevel : 微型车
     * purpose : 乘用车
     * emission : 国Ⅱ
     * engineBrandName : 长安动力品牌
     */

    @SerializedName("id")
    private String id;
    @SerializedName("brandName")
    private String brandName;
    /**
     * brandCode and seriesCode (50 and AA11 in the sample) are held as strings, so "50" and "050"
     * would count as different values in a string comparison.
     */
    @SerializedName("brandCode")
    private String brandCode;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("seriesCode")
    private String seriesCode;
    @SerializedName("vehicleModelName")
    private String vehicleModelName;
    /**
     * vehicleModel holds the model code, 001WD1AMT in the sample, while vehicleModelName holds the
     * readable name.
     */
    @SerializedName("vehicleModel")
    private String vehicleModel;
    /**
     * A model code kept apart from vehicleModel, SC6400ABBG in the sample.
     */
    @SerializedName("vehicleAnncModel")
    private String vehicleAnncModel;
    /**
     * engine holds the engine code, and engineBrandName separately holds the engine maker's name,
     * so either can be set without the other.
     */
    @SerializedName("engine")
    private String engine;
    /**
     * tonnageLevel, purpose and emission are classification labels copied as text with no
     * validation.
     */
    @SerializedName("tonnageLevel")
    private String tonnageLevel;
    @SerializedName("purpose")
    private String purpose;
    @SerializedName("emission")
    private String emission;
    @SerializedName("engineBrandName")
    private String engineBrandName;

    /**
     * Returns the id string exactly as received; nothing here checks its format or length.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleAnncModel() {
        return vehicleAnncModel;
    }

    public void setVehicleAnncModel(String vehicleAnncModel) {
        this.vehicleAnncModel = vehicleAnncModel;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getTonnageLevel() {
        return tonnageLevel;
    }

    public void setTonnageLevel(String tonnageLevel) {
        this.tonnageLevel = tonnageLevel;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getEmission() {
        return emission;
    }

    public void setEmission(String emission) {
        this.emission = emission;
    }

    public String getEngineBrandName() {
        return engineBrandName;
    }

    public void setEngineBrandName(String engineBrandName) {
        this.engineBrandName = engineBrandName;
    }
}
