package com.zendador.cloud.platform.strategy.core.bean;

/** What a detection menu entry opens: the page (router name) and its parameter. */
public class DetectionMenuData {
    private String routerName;
    private String param;

    public String getRouterName() {
        return routerName;
    }

    public DetectionMenuData setRouterName(String routerName) {
        this.routerName = routerName;
        return this;
    }

    public String getParam() {
        return param;
    }

    public DetectionMenuData setParam(String param) {
        this.param = param;
        return this;
    }
}
