/*
 * Route helper whose constructor fixes detection$rewrite$eol_offline, the key
 * CoreRouterInitializer maps to FenreTecEolRewriteOfflineActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 离线刷写
 */
public class FenreTecEolRewriteOfflineActivityHelper extends ActivityHelper {

  public FenreTecEolRewriteOfflineActivityHelper() {
    super("detection$rewrite$eol_offline");
  }


}
