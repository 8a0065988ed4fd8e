package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/** One page of knowledge base articles. */
public class KnowledgeData implements Serializable {

    private List<KnowledgeEntity> content;
    private int totalElements;
    private int totalPages;
    private int number;

    public List<KnowledgeEntity> getContent() {
        return content;
    }

    public void setContent(List<KnowledgeEntity> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }


}
