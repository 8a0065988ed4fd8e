/*
 * Declares the controller for the vehicle communication box and its ECU links. Every operation
 * returns a DataModelObservable of CarBoxDataModel. The operations cover box info, connecting by
 * IP and port, the OBD channel, a firmware update from a File, CAN terminal resistance, ECU search
 * and connection, and listing vehicles and ECUs. There are two separate disconnect calls,
 * disconnectEcu and disconnect.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.io.File;

public interface RmiCarBoxController extends RmiController<CarBoxDataModel> {

    String ControllerName = "carBoxController";

    // 获取BOX信息
    DataModelObservable<CarBoxDataModel> getBoxInfo();

    // 使用IP连接BOX设备
    DataModelObservable<CarBoxDataModel> configConnect(String ip, int port);

    // 设置OBD通道
    DataModelObservable<CarBoxDataModel> setObdChannel(String channel);

    // 检测设备是否联网
    DataModelObservable<CarBoxDataModel> check();

    // 申请更新设备信息
    DataModelObservable<CarBoxDataModel> update(File firmwareFile);

    // 连接搜索ECU设备
    DataModelObservable<CarBoxDataModel> connectSearchEcu(String path);

    // 连接ECU
    DataModelObservable<CarBoxDataModel> connectEcu(String ecuName,int ecuType);
    /**
     * Overloaded with the name-and-type form above and the EcuInfoEntity form below; Java picks
     * the overload by the static argument type at compile time.
     */
    DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity vehicle);
    DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity ecuInfo);

    // 断开ECU
    DataModelObservable<CarBoxDataModel>  disconnectEcu();

    // 断开连接
    DataModelObservable<CarBoxDataModel>  disconnect();

    // 根据路径搜索ECU信息
    DataModelObservable<CarBoxDataModel> searchEcu(String path);

    // 配置Can终端电阻
    DataModelObservable<CarBoxDataModel> configCanResistance(boolean isCanTerminal, boolean terminalOpen);

    // 获取车辆信息列表
    DataModelObservable<CarBoxDataModel> getVehicleInfos();

    // 获取ECU信息列表
    DataModelObservable<CarBoxDataModel> getEcuInfos();

}
