/*
 * Declares the shared operation set for OBD data-stream controllers. It is generic over a
 * DefaultOBDInfoBaseDataModel subtype T, so a subinterface such as the DTC controller inherits
 * every call bound to its own model. Each operation returns a DataModelObservable<T> rather than
 * the model itself, whether it reads or resets streams or changes filter, monitor, loop,
 * read-mode, fuel-type or classify settings.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

public interface RmiDefaultOBDInfoBaseController<T extends DefaultOBDInfoBaseDataModel> extends RmiController<T> {

    /**
     * Interface fields are implicitly public static final; each controller interface shown
     * declares its own ControllerName value.
     */
    static final String ControllerName = "obdInfoBaseController";

    // 读取数据流
    DataModelObservable<T> read();
    DataModelObservable<T> loadData();

    // 清除选定数据流
    DataModelObservable<T> cleanOrReset();

    //获取数据流表头记录：
    DataModelObservable<T> getRowParamList();

    // 开启 重新设置过滤数据流
    DataModelObservable<T> openFilterMenu(List<ValueFormData> filterParamList);
    //关闭 重新设置过滤数据流
    DataModelObservable<T> closeFilterMenu(List<ValueFormData> filterParamList);

    //重新设置过滤数据流
    DataModelObservable<T> setFilterParamList(List<ValueFormData > filterParamList);

    //重新设置监控数据流
    DataModelObservable<T> setMonitorParamList(List<ValueFormData> monitorParamList);
    // 是否循环读取数据流
    DataModelObservable<T> setLoop(boolean isLoop);

    // 读取模式
    DataModelObservable<T> setReadMethod(OBDInfoKey.ReadMethod readMethod);

    //设置燃料类型
    DataModelObservable<T> setFuelType(String fuelType);
    //设置分类
    DataModelObservable<T> setClassify(String fuelType);

    DataModelObservable<T> changeFilterSelectState(ValueFormData filterParam);



}
