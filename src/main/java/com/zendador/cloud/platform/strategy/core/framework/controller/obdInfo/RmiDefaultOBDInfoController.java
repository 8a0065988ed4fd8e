/*
 * Declares the top-level OBD info controller, whose operations set up ECU and menu state and pick
 * a device type or submodule, each returning a DataModelObservable over DefaultOBDInfoDataModel.
 * It extends RmiController directly rather than the data-stream base interface, so it carries none
 * of the filter, loop or read-mode calls.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

public interface RmiDefaultOBDInfoController extends RmiController<DefaultOBDInfoDataModel> {

    static final String ControllerName = "obdInfoController";


    // 初始化 ECU 和菜单
    DataModelObservable<DefaultOBDInfoDataModel> initEcuList();
    //设置电脑类型
    DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

    // 加载子模块
    DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo obdMenuParam);

    //读取菜单项
    DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();




}
