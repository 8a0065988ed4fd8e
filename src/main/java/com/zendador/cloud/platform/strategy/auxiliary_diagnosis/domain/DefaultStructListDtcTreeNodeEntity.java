package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** One page of DTC tree nodes found by the knowledge service (api/dtcTree/listDtcTreeNodeDtc). */
public class DefaultStructListDtcTreeNodeEntity implements java.io.Serializable {
    public int total;
    public int pageIndex;
    public int pageSize;
    public java.util.List<RecordsDTO> records;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public java.util.List<RecordsDTO> getRecords() { return records; }
    public void setRecords(java.util.List<RecordsDTO> records) { this.records = records; }

    /** A DTC tree node: its code (P-code or SPN/FMI), its name and the tree it belongs to. */
    public static class RecordsDTO implements java.io.Serializable {
        public int id;
        public int dtcTreeId;
        public String pcode;
        public String spn;
        public String fmi;
        public String name;
        public String dtcModelName;
        public String brand;
        public String series;
        public String model;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getDtcTreeId() { return dtcTreeId; }
        public void setDtcTreeId(int dtcTreeId) { this.dtcTreeId = dtcTreeId; }
        public String getPcode() { return pcode; }
        public void setPcode(String pcode) { this.pcode = pcode; }
        public String getSpn() { return spn; }
        public void setSpn(String spn) { this.spn = spn; }
        public String getFmi() { return fmi; }
        public void setFmi(String fmi) { this.fmi = fmi; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getDtcModelName() { return dtcModelName; }
        public void setDtcModelName(String dtcModelName) { this.dtcModelName = dtcModelName; }
        public String getBrand() { return brand; }
        public void setBrand(String brand) { this.brand = brand; }
        public String getSeries() { return series; }
        public void setSeries(String series) { this.series = series; }
        public String getModel() { return model; }
        public void setModel(String model) { this.model = model; }
    }
}
