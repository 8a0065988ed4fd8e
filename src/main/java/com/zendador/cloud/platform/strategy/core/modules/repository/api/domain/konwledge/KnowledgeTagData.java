package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

/** A tag (article type) of the new knowledge base, with the number of articles found under it. */
public class KnowledgeTagData extends CyclopediaType {

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
