package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/** A page of the user's recently read articles. */
public class KnowledgeLogData implements Serializable {

    private int curPage;
    private int totalPage;
    private List<KnowledgeLogContentEntity> content;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<KnowledgeLogContentEntity> getContent() {
        return content;
    }

    public void setContent(List<KnowledgeLogContentEntity> content) {
        this.content = content;
    }


    /** One read: the article read. */
    public static class KnowledgeLogContentEntity implements Serializable {
        private long id;
        private KnowledgeNewData.KnowledgeNewInfoContentEntity cyclopedia;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public KnowledgeNewData.KnowledgeNewInfoContentEntity getCyclopedia() { return cyclopedia; }
        public void setCyclopedia(KnowledgeNewData.KnowledgeNewInfoContentEntity cyclopedia) { this.cyclopedia = cyclopedia; }
    }

}
