package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** A node of the DTC tree of the first-generation service. */
public class DefaultTreeNodeEntity implements java.io.Serializable {
    public String id;
    public String parentId;
    public String name;
    public boolean selected;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
