/*
 * Holds the state of a repository listing screen: the category list, the selected category, the
 * loaded knowledge list and the current detail. setCurrentKnowledgeData resets each category's
 * count and recounts it from the list's entries. getListByCategory filters the list down to the
 * selected category. getCurrentCategoryIndex finds the selected category's position in the list.
 * Counts come only from the categories present when the data is set, so setCategories has to be
 * called before setCurrentKnowledgeData.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.model;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.CyclopediaType;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;

import java.util.ArrayList;
import java.util.List;

public class RepositoryDataModel extends DefaultDataModel {

    /**
     * 首次打开这个界面的模式
     */
    public String InitType = "normal";

    private Category currentCategory;
    private String imagePath;
    @GsonIgnore
    protected ArrayMap<Long, Category> categoryMap = new ArrayMap<>();
    protected List<Category> categories = new ArrayList<>();
    /**
     * 当前的routine code
     */
    protected String dtCode;
    /**
     * 知识库列表返回对象
     */
    private KnowledgeData currentKnowledgeData;
    private KnowledgeEntity currentknowledgeEntity;
    private KnowledgeDetailData currentDetail;

    /**
     * 解析码列表
     */
    private List<String> commonPhonemone = new ArrayList<>();

    /**
     * Reads the mode from preferences. Any exception falls back to NONE; a null result with no
     * exception is returned as null.
     */
    public ClientFunctionMode getClientFunctionMode() {
        ClientFunctionMode clientFunctionMode = null;
        try {
            clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
            clientFunctionMode = ClientFunctionMode.NONE;
        }
        return clientFunctionMode;
    }

    public List<String> getCommonPhonemone() {
        return commonPhonemone;
    }

    /**
     * Adopts the argument, which is not copied; the old list is left untouched. Passing null
     * leaves an empty list.
     */
    public void setCommonPhonemone(List<String> commonPhonemone) {
        this.commonPhonemone = new ArrayList<>();
        if (commonPhonemone != null) {
            this.commonPhonemone = commonPhonemone;
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDtCode() {
        return dtCode;
    }

    public void setDtCode(String dtCode) {
        this.dtCode = dtCode;
    }


    /**
     * Creates an empty detail the first time and stores it, so this never returns null and later
     * calls return that same object.
     */
    public KnowledgeDetailData getCurrentDetail() {
        if (currentDetail == null) {
            currentDetail = new KnowledgeDetailData();
        }
        return currentDetail;
    }

    public void setCurrentDetail(KnowledgeDetailData currentDetail) {
        this.currentDetail = currentDetail;
    }

    public KnowledgeEntity getCurrentknowledgeEntity() {
        return currentknowledgeEntity;
    }

    public void setCurrentknowledgeEntity(KnowledgeEntity currentknowledgeEntity) {
        this.currentknowledgeEntity = currentknowledgeEntity;
    }

    public Category getCurrentCategory() {
        // When nothing is selected, a new Category is returned but not stored, so changes made to
        // it are lost and the field stays null.
        return currentCategory == null ? new Category() : currentCategory;
    }

    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }


    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Adopts the argument, which is not copied; the old list is left untouched. Passing null
     * leaves an empty list.
     */
    public void setCategories(List<Category> categories) {
        this.categories = new ArrayList<>();
        if (categories != null) {
            this.categories = categories;
        }
    }

    public String getInitType() {
        return InitType;
    }

    public void setInitType(String initType) {
        InitType = initType;
    }


    public KnowledgeData getCurrentKnowledgeData() {
        return currentKnowledgeData;
    }

    /**
     * The data is stored even when no categories exist, but then the counts are left as they were.
     * For example, categories with ids 1 and 2 and entries typed 1, 1, 2, 3 and null give counts 2
     * and 1; the entry typed 3 has no category and the null type is skipped.
     */
    public void setCurrentKnowledgeData(KnowledgeData currentKnowledgeData) {
        this.currentKnowledgeData = currentKnowledgeData;
        if (categories.size() == 0) return;
        for (Category category : this.categories) {
            // Counts go back to zero before the null checks below, so passing null data still
            // leaves every count at 0.
            category.setNum(0);
            this.categoryMap.put(category.getId(), category);
        }
        if (this.currentKnowledgeData == null) return;
        List<KnowledgeEntity> contentList = this.currentKnowledgeData.getContent();
        if (Check.isEmpty(contentList)) return;
        for (KnowledgeEntity entity : contentList) {
            CyclopediaType cyclopediaType = entity.getCyclopediaType();
            if (cyclopediaType == null) continue;
            Category category = this.categoryMap.get(cyclopediaType.getId());
            if (category == null) continue;
            category.setNum(category.getNum() + 1);
        }
    }

    /**
     * 根据分类获取相关内容
     */
    public List<KnowledgeEntity> getListByCategory() {
        List<KnowledgeEntity> contentList = new ArrayList<>();
        if (this.currentKnowledgeData != null) {
            List<KnowledgeEntity> content = this.currentKnowledgeData.getContent();
            // This checks the field rather than getCurrentCategory(), so with no selection the
            // result is an empty list, not a filter on a blank category.
            if (!Check.isEmpty(content) && currentCategory != null) {
                for (KnowledgeEntity entity : content) {
                    CyclopediaType cyclopediaType = entity.getCyclopediaType();
                    if (cyclopediaType == null) continue;
                    // An entry is kept only when its type id equals the selected category's id.
                    if (cyclopediaType.getId() == currentCategory.getId()) {
                        contentList.add(entity);
                    }
                }
            }
        }
        return contentList;
    }

    /**
     * 获取当前选中的分类的位置
     */
    public int getCurrentCategoryIndex() {
        int size = categories.size();
        if (size <= 0) return 0;
        if (currentCategory == null) return 0;
        for (int i = 0; i < size; i++) {
            Category category = categories.get(i);
            if (category.getId() == currentCategory.getId()) return i;
        }
        return 0;
    }


}
