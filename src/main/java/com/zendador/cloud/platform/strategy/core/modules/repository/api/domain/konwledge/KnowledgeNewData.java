package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/** A page of the new knowledge base's search: the tags found with their counts and the articles. */
public class KnowledgeNewData implements Serializable {

    private int curPage;
    private int totalPage;
    private List<KnowledgeNewInfoListEntity> list;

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

    public List<KnowledgeNewInfoListEntity> getList() {
        return list;
    }

    public void setList(List<KnowledgeNewInfoListEntity> list) {
        this.list = list;
    }


    /** The result of a search: the tags with their counts, and the articles of the page. */
    public static class KnowledgeNewInfoListEntity implements Serializable {
        private List<KnowledgeTagData> cyclopediaTypes;
        private List<KnowledgeNewInfoContentEntity> cyclopediList;

        public List<KnowledgeTagData> getCyclopediaTypes() {
            return cyclopediaTypes;
        }

        public void setCyclopediaTypes(List<KnowledgeTagData> cyclopediaTypes) {
            this.cyclopediaTypes = cyclopediaTypes;
        }

        public List<KnowledgeNewInfoContentEntity> getCyclopediList() {
            return cyclopediList;
        }

        public void setCyclopediList(List<KnowledgeNewInfoContentEntity> cyclopediList) {
            this.cyclopediList = cyclopediList;
        }
    }

    /** An article in a list. */
    public static class KnowledgeNewInfoContentEntity implements Serializable {
        private int id;
        private String title;
        private String content;
        private String tag;
        private String pcode;
        private String vehicleSeries;
        private String vehicleModel;
        private String vehicleConfig;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
        public String getPcode() { return pcode; }
        public void setPcode(String pcode) { this.pcode = pcode; }
        public String getVehicleSeries() { return vehicleSeries; }
        public void setVehicleSeries(String vehicleSeries) { this.vehicleSeries = vehicleSeries; }
        public String getVehicleModel() { return vehicleModel; }
        public void setVehicleModel(String vehicleModel) { this.vehicleModel = vehicleModel; }
        public String getVehicleConfig() { return vehicleConfig; }
        public void setVehicleConfig(String vehicleConfig) { this.vehicleConfig = vehicleConfig; }
    }

}
