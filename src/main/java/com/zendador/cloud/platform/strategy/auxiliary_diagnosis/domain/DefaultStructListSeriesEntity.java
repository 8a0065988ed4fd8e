package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** A vehicle series of a brand (vehicle service). */
public class DefaultStructListSeriesEntity implements java.io.Serializable {
    public String id;
    public String brandId;
    public String brandName;
    public String seriesName;
    public String seriesCode;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { this.brandId = brandId; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getSeriesName() { return seriesName; }
    public void setSeriesName(String seriesName) { this.seriesName = seriesName; }
    public String getSeriesCode() { return seriesCode; }
    public void setSeriesCode(String seriesCode) { this.seriesCode = seriesCode; }
}
