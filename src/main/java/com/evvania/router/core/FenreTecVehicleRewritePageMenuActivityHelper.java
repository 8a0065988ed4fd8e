/*
 * Route helper whose constructor fixes detection$rewrite$vehicle, the key CoreRouterInitializer
 * maps to FenreTecVehicleRewritePageMenuActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 车辆刷写
 */
public class FenreTecVehicleRewritePageMenuActivityHelper extends ActivityHelper {

  public FenreTecVehicleRewritePageMenuActivityHelper() {
    super("detection$rewrite$vehicle");
  }


}
