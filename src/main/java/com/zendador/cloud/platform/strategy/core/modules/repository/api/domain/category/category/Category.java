package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.CyclopediaType;

/** A category of the knowledge base, with the number of articles of the current list in it (counted on the device). */
public class Category extends CyclopediaType {

    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
