/*
 * Registers the controller named `vehicleHomeController` bound to `VehicleHomeDataModel`; it
 * declares no members, so all of its behaviour comes from `BaseDefaultCommonController` and the
 * `RmiVehicleHomeController` contract.
 */
package com.privobex.fenretec_technician.ui.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_core.ui.framework.controller.impl.BaseDefaultCommonController;
import com.privobex.fenretec_technician.ui.framework.controller.RmiVehicleHomeController;
import com.privobex.fenretec_technician.ui.framework.datamodel.VehicleHomeDataModel;

@RequiresDataModel(VehicleHomeDataModel.class)
@Controller(name = "vehicleHomeController")
public class FenreTecVehicleHomeControllerImpl extends BaseDefaultCommonController<VehicleHomeDataModel> implements RmiVehicleHomeController {


}
