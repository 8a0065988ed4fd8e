/*
 * Route helper fixed to vehicle_diagnosis, which maps to FenreTecVehicleDiagnosisActivity and not
 * to the page menu activity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 车辆诊断
 */
public class FenreTecVehicleDiagnosisActivityHelper extends ActivityHelper {

  public FenreTecVehicleDiagnosisActivityHelper() {
    super("vehicle_diagnosis");
  }


}
