/*
 * Holds the state of the newer repository screens: the loaded list, the tag list and selected tag,
 * the brand, series and vehicle model lists, the opened detail, the clicked search result, the
 * clicked item id and two flags. Apart from getCurrentTagIndex, every member is a plain getter or
 * setter that stores or returns a reference as given. The lists and objects start as null and have
 * no empty default.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.model;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;

import java.util.List;

public class RepositoryNewDataModel extends DefaultDataModel {

    /**
     * 是否需要添加最近搜索记录
     * true 需要， false:不需要
     */
    @ClearIgnore
    private boolean isAddRecentlyRecord;
    @ClearIgnore
    private KnowledgeLogData browHistoryKnowledgeData;
    private KnowledgeNewData currentKnowledgeData;
    /**
     * May be null; getCurrentTagIndex checks for that before reading it.
     */
    private List<KnowledgeTagData> tagDataList;

    private KnowledgeTagData currentTagData;

    private List<KnowledgeDfData> knowledgeBrandsDataList;
    private List<KnowledgeDfData> knowledgeSeriesDataList;
    private List<KnowledgeDfData> knowledgeVehicleModelDataList;
    /**
     * Null until set; the detail pop-up reads this through the controller's model.
     */
    private KnowledgeDetailData knowledgeDetailData;
    //搜索结果详情
    @ClearIgnore
    private KnowledgeNewData.KnowledgeNewInfoContentEntity clickSearchResultItem;

    // 列表点击的item的id
    @ClearIgnore
    private int id;

    // 默认为true, 表示点击历史记录。 反之亦然
    @ClearIgnore
    private boolean isClickHistory = true;

    public KnowledgeNewData.KnowledgeNewInfoContentEntity getClickSearchResultItem() {
        return clickSearchResultItem;
    }

    public void setClickSearchResultItem(KnowledgeNewData.KnowledgeNewInfoContentEntity clickSearchResultItem) {
        this.clickSearchResultItem = clickSearchResultItem;
    }

    public boolean isClickHistory() {
        return isClickHistory;
    }

    public void setClickHistory(boolean clickHistory) {
        isClickHistory = clickHistory;
    }

    public boolean isAddRecentlyRecord() {
        return isAddRecentlyRecord;
    }

    public void setAddRecentlyRecord(boolean addRecentlyRecord) {
        isAddRecentlyRecord = addRecentlyRecord;
    }

    public KnowledgeLogData getBrowHistoryKnowledgeData() {
        return browHistoryKnowledgeData;
    }

    public void setBrowHistoryKnowledgeData(KnowledgeLogData browHistoryKnowledgeData) {
        this.browHistoryKnowledgeData = browHistoryKnowledgeData;
    }

    public KnowledgeNewData getCurrentKnowledgeData() {
        return currentKnowledgeData;
    }

    public void setCurrentKnowledgeData(KnowledgeNewData currentKnowledgeData) {
        this.currentKnowledgeData = currentKnowledgeData;
    }

    public List<KnowledgeTagData> getTagDataList() {
        return tagDataList;
    }

    public void setTagDataList(List<KnowledgeTagData> tagDataList) {
        this.tagDataList = tagDataList;
    }

    public List<KnowledgeDfData> getKnowledgeBrandsDataList() {
        return knowledgeBrandsDataList;
    }

    public void setKnowledgeBrandsDataList(List<KnowledgeDfData> knowledgeBrandsDataList) {
        this.knowledgeBrandsDataList = knowledgeBrandsDataList;
    }

    public List<KnowledgeDfData> getKnowledgeSeriesDataList() {
        return knowledgeSeriesDataList;
    }

    public void setKnowledgeSeriesDataList(List<KnowledgeDfData> knowledgeSeriesDataList) {
        this.knowledgeSeriesDataList = knowledgeSeriesDataList;
    }

    public List<KnowledgeDfData> getKnowledgeVehicleModelDataList() {
        return knowledgeVehicleModelDataList;
    }

    public void setKnowledgeVehicleModelDataList(List<KnowledgeDfData> knowledgeVehicleModelDataList) {
        this.knowledgeVehicleModelDataList = knowledgeVehicleModelDataList;
    }

    public KnowledgeDetailData getKnowledgeDetailData() {
        return knowledgeDetailData;
    }

    public void setKnowledgeDetailData(KnowledgeDetailData knowledgeDetailData) {
        this.knowledgeDetailData = knowledgeDetailData;
    }

    public KnowledgeTagData getCurrentTagData() {
        return currentTagData;
    }

    public void setCurrentTagData(KnowledgeTagData currentTagData) {
        this.currentTagData = currentTagData;
    }

    /**
     * Returns the id field; 0 means it has not been set.
     */
    public int getClickItemId() {
        return id;
    }

    public void setClickItemId(int id) {
        this.id = id;
    }

    /**
     * 获取当前选中的标签的位置
     */
    public int getCurrentTagIndex() {
        if (tagDataList == null) {
            return 0;
        }
        int size = tagDataList.size();
        if (size <= 0) return 0;
        if (currentTagData == null) return 0;
        for (int i = 0; i < size; i++) {
            KnowledgeTagData data = tagDataList.get(i);
            if (data.getId() == currentTagData.getId()) return i;
        }
        return 0;
    }
}
