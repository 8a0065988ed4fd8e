/*
 * Route helper whose constructor fixes ecu_connect_failed, the key mapped to
 * FenreTecEcuConnectFailedActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * ecu连接失败页面
 */
public class FenreTecEcuConnectFailedActivityHelper extends ActivityHelper {

  public FenreTecEcuConnectFailedActivityHelper() {
    super("ecu_connect_failed");
  }


}
