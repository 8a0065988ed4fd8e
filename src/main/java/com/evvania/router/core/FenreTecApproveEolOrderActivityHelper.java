/*
 * Route helper fixed to the eol_approve key, which opens FenreTecApproveEolOrderActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

public class FenreTecApproveEolOrderActivityHelper extends ActivityHelper {

  public FenreTecApproveEolOrderActivityHelper() {
    super("eol_approve");
  }


}
