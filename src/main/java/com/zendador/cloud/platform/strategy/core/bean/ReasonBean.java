package com.zendador.cloud.platform.strategy.core.bean;

/** A possible reason of a fault, as the knowledge base gives it. */
public class ReasonBean {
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
