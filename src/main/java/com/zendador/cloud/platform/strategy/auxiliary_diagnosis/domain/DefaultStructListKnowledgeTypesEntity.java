package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** A knowledge type and how many entries of the filter fall in it (api/knowledge/listKnowledgeTypes). */
public class DefaultStructListKnowledgeTypesEntity implements java.io.Serializable {
    public long id;
    public String typeName;
    public int count;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
