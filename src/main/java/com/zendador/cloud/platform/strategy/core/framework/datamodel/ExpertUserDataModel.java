/*
 * Holds a list of expert accounts to choose from and the one chosen, both stored by reference. It
 * extends DataModel, while the other models here extend DefaultDataModel or DefaultTestDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import java.util.List;

/**
 * 专家账号列表选择DataModel
 */
public class ExpertUserDataModel extends DataModel {

    private List<ExpertUserEntity> items;

    /**
     * Nothing checks that the chosen account is in items.
     */
    private ExpertUserEntity selectedItem;

    public List<ExpertUserEntity> getItems() {
        return items;
    }

    public void setItems(List<ExpertUserEntity> items) {
        this.items = items;
    }

    public ExpertUserEntity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ExpertUserEntity selectedItem) {
        this.selectedItem = selectedItem;
    }
}
