/*
 * Route helper fixed to detection$diagnosis$can_bus, which CoreRouterInitializer maps to
 * FenreTecCanBusActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

public class FenreTecCanBusActivityHelper extends ActivityHelper {

  public FenreTecCanBusActivityHelper() {
    super("detection$diagnosis$can_bus");
  }


}
