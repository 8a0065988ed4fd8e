/*
 * Holds the state for a menu screen: a router name, the list of menu entries that each carry
 * DetectionMenuData, and the entry the user clicked. It only stores and returns what callers set,
 * with no checks and no defaults.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.List;

public class DetectionMenuDataModel extends DefaultDataModel {
    private String routerName;
    /**
     * Null until setMenuInfoList runs; the setter keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<MenuInfo<DetectionMenuData>> menuInfoList;
    /**
     * Set on its own; nothing here checks that it is one of the entries in menuInfoList.
     */
    private MenuInfo<DetectionMenuData> clickMenuInfo;


    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }
    public List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        return menuInfoList;
    }

    public void setMenuInfoList(List<MenuInfo<DetectionMenuData>> menuInfoList) {
        this.menuInfoList = menuInfoList;
    }
    public MenuInfo<DetectionMenuData> getClickMenuInfo() {
        return clickMenuInfo;
    }

    public void setClickMenuInfo(MenuInfo<DetectionMenuData> clickMenuInfo) {
        this.clickMenuInfo = clickMenuInfo;
    }
}
