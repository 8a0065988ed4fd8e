/*
 * Route helper whose constructor fixes eol_add, the key mapped to FenreTecAddEolOrderActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 新增EOL刷写订单
 */
public class FenreTecAddEolOrderActivityHelper extends ActivityHelper {

  public FenreTecAddEolOrderActivityHelper() {
    super("eol_add");
  }


}
