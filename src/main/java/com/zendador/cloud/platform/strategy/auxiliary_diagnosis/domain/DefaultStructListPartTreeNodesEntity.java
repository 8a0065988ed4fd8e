package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** A node of a DTC tree (api/dtcTree/listDtcTreeNodes): a part or a check, with its children. */
public class DefaultStructListPartTreeNodesEntity implements java.io.Serializable {
    public int id;
    public int parentId;
    public int dtcTreeId;
    public String name;
    public int level;
    public int selected;
    public java.util.List<DefaultStructListPartTreeNodesEntity> children;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public int getDtcTreeId() { return dtcTreeId; }
    public void setDtcTreeId(int dtcTreeId) { this.dtcTreeId = dtcTreeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getSelected() { return selected; }
    public void setSelected(int selected) { this.selected = selected; }
    public java.util.List<DefaultStructListPartTreeNodesEntity> getChildren() { return children; }
    public void setChildren(java.util.List<DefaultStructListPartTreeNodesEntity> children) { this.children = children; }
}
