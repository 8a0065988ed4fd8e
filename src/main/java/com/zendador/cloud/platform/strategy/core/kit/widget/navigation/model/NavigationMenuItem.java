package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

/** One row of the navigation menu: a name and icon, or a header (separator) row. */
public class NavigationMenuItem {

    private String name;
    private int icon;
    private boolean header;
    private int counter = -1;
    private boolean hide;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public boolean isHeader() { return header; }
    public void setHeader(boolean header) { this.header = header; }
    public int getCounter() { return counter; }
    public void setCounter(int counter) { this.counter = counter; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
}
