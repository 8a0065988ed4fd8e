/*
 * Defines the MVP contract for the OBD info entry screen, separate from and not extending the base
 * function contract. Four steps appear under matching names in the layers: ECU list, device
 * switch, menu list and module load. Model methods return observables of DefaultOBDInfoDataModel.
 * Presenter.TaskEnums has one constant for each of the four Presenter methods. The View either
 * shows the results or repeats the step for the UI.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

public interface IDefaultOBDInfoFunction {

    interface Model extends IDefaultModel<DefaultOBDInfoDataModel> {

        // 获取车辆可支持的ECU
        DataModelObservable<DefaultOBDInfoDataModel> initEcuList();

        // 加载菜单列表
        DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();

        // 加载功能模块
        DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo info);

        /**
         * The device is chosen through the DeviceType enum nested in DefaultOBDInfoDataModel.
         */
        DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType device);
    }

    interface Presenter {

        // 获取车辆可支持的ECU
        void initEcuList();

        void switchDevice(DefaultOBDInfoDataModel.DeviceType device);

        // 加载菜单列表
        void loadMenuList();

        // 加载功能模块
        void loadModule(OBDInfoMenuInfo info);

        /**
         * One constant per Presenter method, four in all, with names matching those methods.
         */
        enum TaskEnums {
            INIT_ECU_LIST,
            SWITCH_DEVICE,
            LOAD_MENU_LIST,
            LOAD_MODULE
        }
    }

    interface View extends IDefaultView<DefaultOBDInfoDataModel> {

        // 展示ECU列表
        void showEcuList(DefaultOBDInfoDataModel dataModel);

        // 切换设备
        void switchDevice(DefaultOBDInfoDataModel.DeviceType device);

        // 展示功能菜单
        void showMenuList(List<OBDInfoMenuInfo> menuList);

        // 加载功能模块
        void loadModule(OBDInfoMenuInfo info);

    }

}
