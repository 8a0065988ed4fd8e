/*
 * Declares a controller contract typed to VehicleHomeDataModel. It adds only a name constant to
 * RmiController.
 */
package com.privobex.fenretec_technician.ui.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fenretec_technician.ui.framework.datamodel.VehicleHomeDataModel;

public interface RmiVehicleHomeController extends RmiController<VehicleHomeDataModel> {

    String ControllerName = "vehicleHomeController";

}
