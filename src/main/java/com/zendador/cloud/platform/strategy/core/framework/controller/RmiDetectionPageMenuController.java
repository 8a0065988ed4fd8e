/*
 * Declares the menu controller behind the detection page. Menu items are loaded with or without a
 * category and opened by item id. The category is passed in as an int but read back from
 * getCurrentCategory as a String, and getSupportedFunctions returns the supported function names
 * as a list.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import java.util.List;

public interface RmiDetectionPageMenuController extends RmiController<MenuInfoDataModel> {

    String ControllerName = "menuController";

    // 获取标签下车辆服务
    DataModelObservable<MenuInfoDataModel> loadMenuInfos(int category);
    DataModelObservable<MenuInfoDataModel> loadMenuInfos();

    // 跳转菜单项下的子部件
    DataModelObservable<MenuInfoDataModel> forwardMenuItem(String itemId);

    DataModelObservable<MenuInfoDataModel> forwardMenu();

    String getCurrentCategory();

    List<String> getSupportedFunctions();
}
