/*
 * Route helper whose constructor fixes detection$diagnosis$dtc_info, the key CoreRouterInitializer
 * maps to FenreTecDtcInfoActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 故障信息：当前故障、历史故障
 */
public class FenreTecDtcInfoActivityHelper extends ActivityHelper {

  public FenreTecDtcInfoActivityHelper() {
    super("detection$diagnosis$dtc_info");
  }


}
