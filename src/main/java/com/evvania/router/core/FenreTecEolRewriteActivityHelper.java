/*
 * Route helper fixed to eol_rewrite, which opens FenreTecEolRewriteActivity, not the list
 * activity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

public class FenreTecEolRewriteActivityHelper extends ActivityHelper {

  public FenreTecEolRewriteActivityHelper() {
    super("eol_rewrite");
  }


}
