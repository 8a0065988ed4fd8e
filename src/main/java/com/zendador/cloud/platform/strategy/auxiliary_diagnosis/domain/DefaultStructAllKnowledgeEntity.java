package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** A knowledge entry of a part of a vehicle and assembly (api/knowledge/listAllKnowledge). */
public class DefaultStructAllKnowledgeEntity implements java.io.Serializable {
    public int id;
    public String name;
    public String partId;
    public String partName;
    public String typeName;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPartId() { return partId; }
    public void setPartId(String partId) { this.partId = partId; }
    public String getPartName() { return partName; }
    public void setPartName(String partName) { this.partName = partName; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
}
