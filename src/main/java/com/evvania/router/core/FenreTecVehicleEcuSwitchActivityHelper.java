/*
 * Route helper whose constructor fixes detection$connect$vehicle, the key mapped to
 * FenreTecVehicleEcuSwitchActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 电子单元切换
 */
public class FenreTecVehicleEcuSwitchActivityHelper extends ActivityHelper {

  public FenreTecVehicleEcuSwitchActivityHelper() {
    super("detection$connect$vehicle");
  }


}
