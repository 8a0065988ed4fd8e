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

    /** The node has a repair step the user can edit. */
    public boolean edit;
    public int level;
    public java.util.List<DefaultTreeNodeEntity> children = new java.util.ArrayList<>();

    // the tree as shown: set by DefaultDtcTreeHelper
    public transient DefaultTreeNodeEntity parent;
    public transient boolean expand;

    public int getLevel() { return level; }
    public boolean isExpand() { return expand; }
    /** Collapsing a node collapses its children too. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) for (DefaultTreeNodeEntity c : children) c.setExpand(false);
    }
    public boolean isLeaf() { return children.isEmpty(); }
    /** The arrow of a node with children, -1 for a leaf. */
    public int getIcon() {
        return isLeaf() ? -1 : expand ? com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.drawable.icon_tree_expand
                : com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R.drawable.icon_tree_collapse;
    }
    public boolean isParentExpand() { return parent == null || parent.isExpand(); }

    public enum STATE {
        TRUE(true), FALSE(false);
        private final boolean value;
        STATE(boolean value) { this.value = value; }
        public boolean getValue() { return value; }
    }
}
