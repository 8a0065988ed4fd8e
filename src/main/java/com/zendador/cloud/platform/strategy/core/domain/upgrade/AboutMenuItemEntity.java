package com.zendador.cloud.platform.strategy.core.domain.upgrade;

/** An entry of the about page: its text, a value shown beside it, and the page it opens. */
public class AboutMenuItemEntity {
    private String name;
    private String value;
    private String routerName;

    public AboutMenuItemEntity(String name, String value, String routerName) {
        this.name = name;
        this.value = value;
        this.routerName = routerName;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getRouterName() {
        return routerName;
    }
}
