/*
 * Declares the CAN bus monitor controller. Most operations return a DataModelObservable of
 * CanBusDataModel, but monitoring results arrive from getCanMonitorResult as a MutableObservable
 * of string lists, and getDelegate exposes a ControllerDelegate. A channel is opened with a
 * CanBusType.Channel and a CanBusType.Baud and closed with closeCanChannel, which takes no
 * arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.List;

/**
 * CAN总线控制接口
 */
public interface RmiCanBusController extends RmiController<CanBusDataModel> {

    // 控制代理对象
    ControllerDelegate getDelegate();

    /**
     * Interface fields are implicitly public static final, so this is read as
     * RmiCanBusController.ControllerName.
     */
    String ControllerName = "canBusController";

    // 改变Tab
    DataModelObservable<CanBusDataModel> changeTab(Integer position);

    // 准备返回动作
    DataModelObservable<CanBusDataModel> prepareReturn();

    // 暂停显示进度
    DataModelObservable<CanBusDataModel> pauseDisplaying(boolean isPause);

    // 打开can端口
    DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel selectedChannel, CanBusType.Baud selectedBaudFlag);

    // 关闭CAN端口
    DataModelObservable<CanBusDataModel> closeCanChannel();

    // 获取CAN总线检测结果
    MutableObservable<List<String>> getCanMonitorResult();

    // 获取已经选择的dbc文件
    DataModelObservable<CanBusDataModel> getSelectedDbcFile();
}
