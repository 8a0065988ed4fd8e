/*
 * Declares the MVP contract shared by OBD info screens whose data model extends
 * DefaultOBDInfoBaseDataModel. Model operations each return a DataModelObservable of that model
 * type, so results come back through an observable rather than as plain values. The Presenter is
 * not generic and names its operations in TaskEnum. The View receives the outcomes: data lists,
 * filter and monitor-parameter menus, read method, loop and reset state, emission stage and fuel
 * type.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

public interface IDefaultOBDInfoBaseFunction {

    /**
     * T ties the model to a concrete OBD info data model, and View uses the same bound so a paired
     * model and view share one data model type.
     */
    interface Model<T extends DefaultOBDInfoBaseDataModel> extends IDefaultModel<T> {
        /**
         * Every Model method returns a DataModelObservable<T>, including plain setters such as
         * setClassify, so a caller receives each change through the observable.
         */
        DataModelObservable<T> getRowParamList();

        DataModelObservable<T> read();

        DataModelObservable<T> cleanOrReset();

        DataModelObservable<T> setClassify(String classify);

        DataModelObservable<T> setFuelType(String fuelType);

        DataModelObservable<T> setMonitorParamList(List<ValueFormData> params);
    }

    interface Presenter {
        /**
         * startLoop and stopLoop form a pair; the View tracks the matching state through setLoop
         * and isLoop.
         */
        void startLoop();

        void stopLoop();

        void read();

        // 重置
        void cleanOrReset();

        // 设置读取方法
        void setReadMethod(OBDInfoKey.ReadMethod readMethod);

        // 填充过滤数据
        void createFilterMenu(List<ValueFormData> data);

        // 关闭过滤菜单
        void closeFilterMenu(List<ValueFormData> filterParamList);

        // 设置过滤数据列表
        void setFilterParamList(List<ValueFormData> filterParamList);

        void setClassify(String classify);

        // 设置显示指定参数列表
        void setMonitorParamList(List<ValueFormData> monitorParamList);

        // 创建指定参数筛选菜单
        void createMonitorParamSelectMenu();

        void setFuelType(String fuelType);

        /**
         * Besides the base operations, TaskEnum holds INIT_DTC_TYPES and SELECT_DTC_ITEM, which
         * match methods declared only by the DTC presenter in IDefaultOBDInfoDtcFunction, so that
         * subinterface reuses this enum.
         */
        enum TaskEnum {
            READ,
            SET_LOOP,
            SET_READ_METHOD,
            CLEAN_OR_RESET,
            CREATE_FILTER_MENU,
            CLOSE_FILTER_MENU,
            SET_FILTER_PARAM_LIST,
            SET_MONITOR_PARAM_LIST,
            CREATE_MONITOR_PARAM_SELECT_MENU,

            // 故障码
            INIT_DTC_TYPES,
            SELECT_DTC_ITEM
        }
    }

    /**
     * The View is generic in the same T as the Model, so both sides of one screen agree on the
     * data model type.
     */
    interface View<T extends DefaultOBDInfoBaseDataModel> extends IDefaultView<T> {
        // 填充数据列表
        void setDataList(List<ValueFormData> data);

        // 关闭过滤菜单
        void closeFilterMenu();

        // 展示指定数据的筛选菜单
        void showFilterMenu(List<ValueFormData> data);



        // 设置读取方式
        void setReadMethod(OBDInfoKey.ReadMethod readMethod);

        // 是否允许循环控制
        void setLoop(boolean enabled);

        /**
         * isLoop reads back the loop state last set through setLoop.
         */
        boolean isLoop();

        // 重置读取状态
        void stopRead();

        // 是否允许重置
        void resetEnabled();

        // 重置处理结果
        void cleanOrResetResult();

        // 加载数据
        void loadData();


        // 展示显示指定参数筛选菜单
        void showMonitorParamSelectMenu(List<ValueFormData> monitorParamList);

        // 设置排放信息排放阶段
        void setStageOfEmissionRegulation(EmissionRegulation emissionRegulation);

        // 设置燃油类型
        void setFuelType(String fuelType);
    }

}
