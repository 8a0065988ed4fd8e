package com.privobex.fenretec_core.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 车辆信息：按VIN查询到的品牌、车系、车型
 */
public class VerifyCarModelEntity implements Serializable {
    @SerializedName("brand")
    private String brand;
    @SerializedName("series")
    private String series;
    @SerializedName("model")
    private String model;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
