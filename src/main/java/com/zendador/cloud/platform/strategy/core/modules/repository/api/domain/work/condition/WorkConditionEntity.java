package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;

/** A work condition of the vehicle (e.g. idling, full load) the server knows, by its tag. */
public class WorkConditionEntity implements Serializable {
    private int id;
    private String name;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
