/*
 * Route helper fixed to detection$rewrite$eol_rewrite, which opens FenreTecEolRewriteListActivity
 * rather than FenreTecEolRewriteActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

public class FenreTecEolRewriteListActivityHelper extends ActivityHelper {

  public FenreTecEolRewriteListActivityHelper() {
    super("detection$rewrite$eol_rewrite");
  }


}
