package com.zendador.cloud.platform.vhg.technician.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;

/** The connection to a vehicle's VHG: check the vehicle, then switch the VHG to diagnose mode. */
public interface RmiVHGConnectController extends RmiController<VHGConnectDataModel> {

    String ControllerName = "vhgConnectController";

    DataModelObservable<VHGConnectDataModel> connectVHG(String vehicleId);

    DataModelObservable<VHGConnectDataModel> verifyVehicle(String vehicleId);

    DataModelObservable<VHGConnectDataModel> switchVHG();
}
