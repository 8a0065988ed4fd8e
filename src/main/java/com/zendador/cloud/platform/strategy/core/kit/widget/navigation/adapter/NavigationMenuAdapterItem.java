package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter;

/** One row as the navigation list shows it. */
public class NavigationMenuAdapterItem {

    public final String name;
    public final int icon;
    public final boolean header;
    public final int counter;
    public final int colorSelected;
    public final boolean removeSelector;
    public final boolean visible;

    public NavigationMenuAdapterItem(String name, int icon, boolean header, int counter,
                                     int colorSelected, boolean removeSelector, boolean visible) {
        this.name = name;
        this.icon = icon;
        this.header = header;
        this.counter = counter;
        this.colorSelected = colorSelected;
        this.removeSelector = removeSelector;
        this.visible = visible;
    }
}
