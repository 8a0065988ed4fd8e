/*
 * Declares the CAN filter controller, whose single operation turns filtering at a named spot on or
 * off and reports the resulting CanFilterDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;

public interface RmiCanFilterController extends RmiController<CanFilterDataModel> {

    String ControllerName = "canFilterController";

    // 设置过滤模式
    DataModelObservable<CanFilterDataModel> setActive(String spot, boolean active);
}
