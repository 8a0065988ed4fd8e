package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** One page of fault records of the first-generation service (auxiliaryDiagnostic/faultInfo/page). */
public class DefaultAuxDiagnosisInfoDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public int total;
    public int current;
    public int size;
    public java.util.List<RecordsBean> records;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public java.util.List<RecordsBean> getRecords() { return records; }
    public void setRecords(java.util.List<RecordsBean> records) { this.records = records; }

    /** A fault record. */
    public static class RecordsBean implements java.io.Serializable {
        /** The record's key and its code. */
        public String value;
        public String name;
        public String getValue() { return value; }
        public String getName() { return name; }
        /** The vehicle and assembly the fault is known for. */
        public String vehicleBrand;
        public String vehicleSeries;
        public String elecSeriesName;
        public String assemblyMarkerName;
        public String getVehicleBrand() { return vehicleBrand; }
        public String getVehicleSeries() { return vehicleSeries; }
        public String getElecSeriesName() { return elecSeriesName; }
        public String getAssemblyMarkerName() { return assemblyMarkerName; }
        public String id;
        public String dtc;
        public String faultName;
        public String assemblyName;
        public String vehicleModel;
        public String description;
        public String solution;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getDtc() { return dtc; }
        public void setDtc(String dtc) { this.dtc = dtc; }
        public String getFaultName() { return faultName; }
        public void setFaultName(String faultName) { this.faultName = faultName; }
        public String getAssemblyName() { return assemblyName; }
        public void setAssemblyName(String assemblyName) { this.assemblyName = assemblyName; }
        public String getVehicleModel() { return vehicleModel; }
        public void setVehicleModel(String vehicleModel) { this.vehicleModel = vehicleModel; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getSolution() { return solution; }
        public void setSolution(String solution) { this.solution = solution; }
    }
}
