/*
 * Route helper fixed to detection$diagnosis$vehicle, which CoreRouterInitializer's table maps to
 * FenreTecVehicleDiagnosisPageMenuActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

public class FenreTecVehicleDiagnosisPageMenuActivityHelper extends ActivityHelper {

  public FenreTecVehicleDiagnosisPageMenuActivityHelper() {
    super("detection$diagnosis$vehicle");
  }


}
