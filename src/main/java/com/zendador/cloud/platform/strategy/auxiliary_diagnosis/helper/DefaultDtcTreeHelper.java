package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the shown tree of the first-generation service's DTC tree: links each node to its parent by
 * parentId, orders them depth first, sets each node's level and opens the nodes above the given level.
 */
public final class DefaultDtcTreeHelper {

    private DefaultDtcTreeHelper() {
    }

    public static List<DefaultTreeNodeEntity> getSortedNodes(List<DefaultTreeNodeEntity> data, int defaultExpandLevel)
            throws IllegalAccessException {
        Map<String, DefaultTreeNodeEntity> byId = new LinkedHashMap<>();
        for (DefaultTreeNodeEntity n : data) {
            n.children = new ArrayList<>();
            byId.put(n.getId(), n);
        }
        List<DefaultTreeNodeEntity> roots = new ArrayList<>();
        for (DefaultTreeNodeEntity n : byId.values()) {
            DefaultTreeNodeEntity p = n.getParentId() == null || n.getParentId().equals(n.getId()) ? null : byId.get(n.getParentId());
            n.parent = p;
            if (p == null) roots.add(n); else p.children.add(n);
        }
        List<DefaultTreeNodeEntity> sorted = new ArrayList<>();
        for (DefaultTreeNodeEntity r : roots) add(sorted, r, 0, defaultExpandLevel);
        return sorted;
    }

    private static void add(List<DefaultTreeNodeEntity> out, DefaultTreeNodeEntity n, int level, int expandLevel) {
        out.add(n);
        n.level = level;
        n.expand = level + 1 < expandLevel;
        for (DefaultTreeNodeEntity c : n.children) add(out, c, level + 1, expandLevel);
    }

    /** The nodes whose ancestors are all open. */
    public static List<DefaultTreeNodeEntity> filterVisibleNode(List<DefaultTreeNodeEntity> nodes) {
        List<DefaultTreeNodeEntity> visible = new ArrayList<>();
        for (DefaultTreeNodeEntity n : nodes) {
            if (n.isParentExpand()) visible.add(n);
        }
        return visible;
    }
}
