package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

import java.util.ArrayList;
import java.util.List;

/** Builds the navigation menu's rows in order; a row's position is its index. */
public class NavigationMenuBuilder {

    private final List<NavigationMenuItem> items = new ArrayList<>();

    public static NavigationMenuBuilder create() {
        return new NavigationMenuBuilder();
    }

    /** A header row without a title. */
    public NavigationMenuBuilder addSeparator() {
        NavigationMenuItem item = new NavigationMenuItem();
        item.setHeader(true);
        item.setName("");
        items.add(item);
        return this;
    }

    /** A plain row that stays unselected when picked. */
    public NavigationMenuBuilder addNoCheck(String name, int icon) {
        NavigationMenuItem item = new NavigationMenuItem();
        item.setName(name);
        item.setIcon(icon);
        items.add(item);
        return this;
    }

    public List<NavigationMenuItem> getMenuItems() {
        return items;
    }

    public int getMenuCount() {
        return items.size();
    }
}
