package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import java.util.List;

/** The menu entries of a detection page and the power (role module) names they need. */
public class MenuInfoDataModel extends DefaultDataModel {
    private List<MenuInfo> menuInfos;
    private List<String> powerNames;
    private String viewName;

    public List<MenuInfo> getMenuInfos() {
        return menuInfos;
    }

    public void setMenuInfos(List<MenuInfo> menuInfos) {
        this.menuInfos = menuInfos;
    }

    public List<String> getPowerNames() {
        return powerNames;
    }

    public void setPowerNames(List<String> powerNames) {
        this.powerNames = powerNames;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
