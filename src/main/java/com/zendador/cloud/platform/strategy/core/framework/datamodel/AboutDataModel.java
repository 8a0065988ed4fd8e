/*
 * Holds a list of AboutMenuItemEntity entries and a single version-info string as plain fields
 * with no defaults.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;

import java.util.List;

public class AboutDataModel extends DataModel {
    /**
     * Stays null until setItems is called; getItems does not substitute an empty list.
     */
    private List<AboutMenuItemEntity> items;

    private String versionInfos;

    public String getVersionInfos() {
        return versionInfos;
    }

    public void setVersionInfos(String versionInfos) {
        this.versionInfos = versionInfos;
    }

    public List<AboutMenuItemEntity> getItems() {
        return items;
    }

    public void setItems(List<AboutMenuItemEntity> items) {
        this.items = items;
    }
}
