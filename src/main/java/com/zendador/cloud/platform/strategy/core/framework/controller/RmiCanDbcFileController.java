/*
 * Declares the DBC file controller, which selects a file by name and MD5 string and reports
 * through the same CanBusDataModel type as RmiCanBusController.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

public interface RmiCanDbcFileController extends RmiController<CanBusDataModel> {

    String ControllerName = "dbcFileController";

    // 选定DBC文件
    DataModelObservable<CanBusDataModel> selectDbcFile(String name, String md5);
}
