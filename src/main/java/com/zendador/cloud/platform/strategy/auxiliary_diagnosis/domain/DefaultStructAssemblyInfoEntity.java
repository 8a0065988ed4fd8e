package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** An assembly (engine, gearbox, ...) of a vehicle model. */
public class DefaultStructAssemblyInfoEntity implements java.io.Serializable {
    public String id;
    public String assemblyName;
    public String assemblyCode;
    public String assemblyType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAssemblyName() { return assemblyName; }
    public void setAssemblyName(String assemblyName) { this.assemblyName = assemblyName; }
    public String getAssemblyCode() { return assemblyCode; }
    public void setAssemblyCode(String assemblyCode) { this.assemblyCode = assemblyCode; }
    public String getAssemblyType() { return assemblyType; }
    public void setAssemblyType(String assemblyType) { this.assemblyType = assemblyType; }

    /** The assembly's model (e.g. WP10). */
    public String assemblyModel;
    public String getAssemblyModel() { return assemblyModel; }
}
