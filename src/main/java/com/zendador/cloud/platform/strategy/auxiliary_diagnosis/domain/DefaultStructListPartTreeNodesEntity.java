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

    /** The part this node checks. */
    public PartTreeNodeDTO partTreeNode;
    /** The trouble codes the node belongs to. */
    public java.util.List<DtcTreeNodeDtcDTO> dtcTreeNodeDtc;

    public PartTreeNodeDTO getPartTreeNode() { return partTreeNode; }
    public java.util.List<DtcTreeNodeDtcDTO> getDtcTreeNodeDtc() { return dtcTreeNodeDtc; }
    public boolean isSelected() { return selected == STATE.TRUE.getValue(); }

    // the tree as shown: set by StructDtcTreeHelper
    public transient DefaultStructListPartTreeNodesEntity parent;
    public transient boolean expand;

    public boolean isExpand() { return expand; }
    /** Collapsing a node collapses its children too. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand && children != null) for (DefaultStructListPartTreeNodesEntity c : children) c.setExpand(false);
    }
    public boolean isLeaf() { return children == null || children.isEmpty(); }
    public boolean isRoot() { return parent == null; }
    /** The arrow of a node with children, -1 for a leaf. */
    public int getIcon() {
        return isLeaf() ? -1 : expand ? com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.drawable.icon_tree_expand
                : com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.drawable.icon_tree_collapse;
    }
    public boolean isParentExpand() { return parent == null || parent.isExpand(); }

    /** selected: 1 when the node is picked. */
    public enum STATE {
        TRUE(1), FALSE(0);
        private final int value;
        STATE(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public static class PartTreeNodeDTO implements java.io.Serializable {
        public String partName;
        public String getPartName() { return partName; }
    }

    public static class DtcTreeNodeDtcDTO implements java.io.Serializable {
        public String pcode;
        public String spn;
        public String fmi;
        public String dtcModelName;
        public String getPcode() { return pcode; }
        public String getSpn() { return spn; }
        public String getFmi() { return fmi; }
        public String getDtcModelName() { return dtcModelName; }
    }
}
