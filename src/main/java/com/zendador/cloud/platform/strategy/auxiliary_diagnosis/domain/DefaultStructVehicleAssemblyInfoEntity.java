package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** An assembly model fitted to a vehicle model. */
public class DefaultStructVehicleAssemblyInfoEntity implements java.io.Serializable {
    public String id;
    public String assemblySeries;
    public String assemblyModel;
    public String assemblyType;
    public String seriesModelInfoId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAssemblySeries() { return assemblySeries; }
    public void setAssemblySeries(String assemblySeries) { this.assemblySeries = assemblySeries; }
    public String getAssemblyModel() { return assemblyModel; }
    public void setAssemblyModel(String assemblyModel) { this.assemblyModel = assemblyModel; }
    public String getAssemblyType() { return assemblyType; }
    public void setAssemblyType(String assemblyType) { this.assemblyType = assemblyType; }
    public String getSeriesModelInfoId() { return seriesModelInfoId; }
    public void setSeriesModelInfoId(String seriesModelInfoId) { this.seriesModelInfoId = seriesModelInfoId; }

    /** The part (assembly) fitted: its maker's name and its model. */
    public String partName;
    public String partModel;
    public String getPartName() { return partName; }
    public String getPartModel() { return partModel; }
}
