package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the shown tree of a DTC tree's nodes (api/dtcTree/listDtcTreeNodes): links each node to its
 * parent by parentId (nodes given nested under children are taken too), orders them depth first,
 * sets each node's level and opens the nodes above the given level.
 */
public final class StructDtcTreeHelper {

    private StructDtcTreeHelper() {
    }

    public static List<DefaultStructListPartTreeNodesEntity> getSortedNodes(List<DefaultStructListPartTreeNodesEntity> data,
                                                                            int defaultExpandLevel) throws IllegalAccessException {
        Map<Integer, DefaultStructListPartTreeNodesEntity> byId = new LinkedHashMap<>();
        flatten(data, byId);
        List<DefaultStructListPartTreeNodesEntity> roots = new ArrayList<>();
        for (DefaultStructListPartTreeNodesEntity n : byId.values()) {
            n.children = new ArrayList<>();
        }
        for (DefaultStructListPartTreeNodesEntity n : byId.values()) {
            DefaultStructListPartTreeNodesEntity p = n.getParentId() == n.getId() ? null : byId.get(n.getParentId());
            n.parent = p;
            if (p == null) roots.add(n); else p.children.add(n);
        }
        List<DefaultStructListPartTreeNodesEntity> sorted = new ArrayList<>();
        for (DefaultStructListPartTreeNodesEntity r : roots) add(sorted, r, 0, defaultExpandLevel);
        return sorted;
    }

    private static void flatten(List<DefaultStructListPartTreeNodesEntity> nodes, Map<Integer, DefaultStructListPartTreeNodesEntity> byId) {
        if (nodes == null) return;
        for (DefaultStructListPartTreeNodesEntity n : nodes) {
            List<DefaultStructListPartTreeNodesEntity> children = n.getChildren();
            byId.put(n.getId(), n);
            flatten(children, byId);
        }
    }

    private static void add(List<DefaultStructListPartTreeNodesEntity> out, DefaultStructListPartTreeNodesEntity n, int level, int expandLevel) {
        out.add(n);
        n.setLevel(level);
        n.expand = level + 1 < expandLevel;
        for (DefaultStructListPartTreeNodesEntity c : n.children) add(out, c, level + 1, expandLevel);
    }

    /** The nodes whose ancestors are all open. */
    public static List<DefaultStructListPartTreeNodesEntity> filterVisibleNode(List<DefaultStructListPartTreeNodesEntity> nodes) {
        List<DefaultStructListPartTreeNodesEntity> visible = new ArrayList<>();
        for (DefaultStructListPartTreeNodesEntity n : nodes) {
            if (n.isRoot() || n.isParentExpand()) visible.add(n);
        }
        return visible;
    }
}
