package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/** The type (category) of a knowledge base article. */
public class CyclopediaType implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
