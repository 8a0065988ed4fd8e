/*
 * Route helper whose constructor fixes eol_order_detail, the key mapped to
 * FenreTecEolOrderDetailActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * eol刷写订单详情
 */
public class FenreTecEolOrderDetailActivityHelper extends ActivityHelper {

  public FenreTecEolOrderDetailActivityHelper() {
    super("eol_order_detail");
  }


}
