package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category;

import java.io.Serializable;
import java.util.List;

/** A category of the knowledge base, with the number of articles of the current list in it (counted on the device). */
public class Category implements Serializable {

    private long id;
    private String name;
    private int num;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


}
