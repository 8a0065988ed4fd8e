package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** One page of solutions for a DTC or a problem (auxiliaryDiagnostic/pageForPartsOrName, getSolutionPage); reqType tells the two requests apart (1, 2). */
public class DefaultDtcInfoSolutionListDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public int total;
    public int current;
    public int size;
    public java.util.List<SolutionRecordBean> records;
    public java.util.List<SolutionTypeBean> types;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public java.util.List<SolutionRecordBean> getRecords() { return records; }
    public void setRecords(java.util.List<SolutionRecordBean> records) { this.records = records; }
    public java.util.List<SolutionTypeBean> getTypes() { return types; }
    public void setTypes(java.util.List<SolutionTypeBean> types) { this.types = types; }

    /** A solution and the vehicles it applies to. */
    public static class SolutionRecordBean implements java.io.Serializable {
        public String id;
        public String name;
        public String dtc;
        public String typeName;
        public String content;
        public java.util.List<VehiclesListBean> vehicles;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getDtc() { return dtc; }
        public void setDtc(String dtc) { this.dtc = dtc; }
        public String getTypeName() { return typeName; }
        public void setTypeName(String typeName) { this.typeName = typeName; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public java.util.List<VehiclesListBean> getVehicles() { return vehicles; }
        public void setVehicles(java.util.List<VehiclesListBean> vehicles) { this.vehicles = vehicles; }
    }

    /** A type of solutions and its count. */
    public static class SolutionTypeBean implements java.io.Serializable {
        public String id;
        public String name;
        public int count;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
    }

    /** A vehicle a solution applies to. */
    public static class VehiclesListBean implements java.io.Serializable {
        public String brandName;
        public String seriesName;
        public String modelName;

        public String getBrandName() { return brandName; }
        public void setBrandName(String brandName) { this.brandName = brandName; }
        public String getSeriesName() { return seriesName; }
        public void setSeriesName(String seriesName) { this.seriesName = seriesName; }
        public String getModelName() { return modelName; }
        public void setModelName(String modelName) { this.modelName = modelName; }
    }

    /** 1: searchSolutionList, 2: searchSolutionInfoList. */
    public int reqType;
}
