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

        /** The node's id and text. */
        public int dtcTreeNodeId;
        public String content;
        /** The tree the node belongs to. */
        public DtcTreeDTO dtcTree;

        public int getDtcTreeNodeId() { return dtcTreeNodeId; }
        public String getContent() { return content; }
        public DtcTreeDTO getDtcTree() { return dtcTree; }
    }

    /** A DTC tree and the vehicle and assembly it is for, by name and code. */
    public static class DtcTreeDTO implements java.io.Serializable {
        public int id;
        public String name;
        public String brandCode;
        public String brandName;
        public String seriesCode;
        public String seriesName;
        public String modelCode;
        public String modelName;
        public String assemblySeriesCode;
        public String assemblySeriesName;
        public String assemblyModel;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getBrandCode() { return brandCode; }
        public String getBrandName() { return brandName; }
        public String getSeriesCode() { return seriesCode; }
        public String getSeriesName() { return seriesName; }
        public String getModelCode() { return modelCode; }
        public String getModelName() { return modelName; }
        public String getAssemblySeriesCode() { return assemblySeriesCode; }
        public String getAssemblySeriesName() { return assemblySeriesName; }
        public String getAssemblyModel() { return assemblyModel; }
    }
}
