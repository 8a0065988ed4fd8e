/*
 * Builds a named tree in which each node has a value and a map of child nodes keyed by string. The
 * child map is created lazily as a LinkedHashMap, so keys keep insertion order. Every child lookup
 * and insert goes through getNodes, so no caller ever sees a null map.
 */
package com.zendador.cloud.platform.strategy.core.domain.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NodeModel {
    private String name;
    private Object value;
    private Map<String, NodeModel> nodes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * This is an unchecked cast, so a wrong type argument fails with ClassCastException where the
     * result is used, not here.
     */
    public <T> T transferValue() {
        return (T) value;
    }

    public Map<String, NodeModel> getNodes() {
        if (nodes == null) {
            nodes = new LinkedHashMap<>();
        }
        return nodes;
    }

    public void setNodes(Map<String, NodeModel> value) {
        // A null argument is replaced with an empty ordered map, which keeps getNodes from ever
        // returning null.
        this.nodes = (value == null) ? new LinkedHashMap<>() : value;
    }

    public NodeModel getNode(String key) {
        return getNodes().get(key);
    }

    /**
     * Unlike getNode, a missing key creates and stores a new child whose name and value are both
     * the key, so later calls return that same child.
     */
    public NodeModel getDefaultNode(String key) {
        NodeModel defaultNodeModel = getNodes().get(key);
        if (null == defaultNodeModel) {
            defaultNodeModel = new NodeModel();
            defaultNodeModel.setName(key);
            defaultNodeModel.setValue(key);
            getNodes().put(key, defaultNodeModel);
        }
        return defaultNodeModel;
    }

    public NodeModel putNode(String key, NodeModel node) {
        getNodes().put(key, node);
        return node;
    }

    /**
     * Returns a new list in insertion order, so changing the list does not change the tree.
     */
    public List<String> getKeys() {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, NodeModel> entry : getNodes().entrySet()) {
            keys.add(entry.getKey());
        }
        return keys;
    }
}
