package com.zendador.cloud.platform.strategy.core.kit.widget.expandable;

import java.util.ArrayList;
import java.util.List;

/** One group of an expandable list: its parent row and its child rows. */
public class Section<P, C> {

    public P parent;
    public List<C> children = new ArrayList<>();
    public boolean expanded;

    public P getParent() { return parent; }

    public List<C> getChildren() { return children; }
}
