/*
 * Route helper fixed to repository$iamge, the key CoreRouterInitializer maps to
 * FenreTecRepositoryImageActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

public class FenreTecRepositoryImageActivityHelper extends ActivityHelper {

  public FenreTecRepositoryImageActivityHelper() {
    super("repository$iamge");
  }


}
