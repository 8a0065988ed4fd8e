/*
 * Paging and filter parameters for a vehicle knowledge query. Brand, series and model come from
 * the constructor, alongside an encyclopedia id, a keyword, a page size, a page index and a
 * refresh flag.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

public class KnowledgeNewListRequestEntity {
    /**
     * These initial values apply only until the constructor runs, which overwrites the three
     * vehicle fields with its arguments, nulls included.
     */
    private String vehicleBrand = "";
    private String vehicleSeries = "";
    private String vehicleModel = "";
    private String cyclopediaId = "";
    private String keyWord = "";
    /**
     * A page size of 10 is used unless changed.
     */
    private int size = 10;
    private int page = 0;
    /**
     * Not part of toString output.
     */
    private boolean isRefresh = false;

    public KnowledgeNewListRequestEntity(String brand, String series, String model) {
        this.vehicleBrand = brand;
        this.vehicleSeries = series;
        this.vehicleModel = model;
    }

    public boolean isRefresh() {
        return isRefresh;
    }


    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }


    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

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

    public String getCyclopediaId() {
        return cyclopediaId;
    }

    public void setCyclopediaId(String cyclopediaId) {
        this.cyclopediaId = cyclopediaId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getSize() {
        // A stored size of 0 reads as 10 here, while negative sizes pass through. For example,
        // after setSize(0) this returns 10 but toString shows size=0.
        return size == 0 ? 10 : size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // Prints the raw size field and leaves out isRefresh.
        return "KnowledgeNewListRequestEntity{" +
                "vehicleBrand='" + vehicleBrand + '\'' +
                ", vehicleSeries='" + vehicleSeries + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", cyclopediaId='" + cyclopediaId + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", size=" + size +
                ", page=" + page +
                '}';
    }


}
