package com.zendador.cloud.platform.strategy.core.bean;

/** A function (system) a DTC belongs to. */
public class DtcFunctionBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
