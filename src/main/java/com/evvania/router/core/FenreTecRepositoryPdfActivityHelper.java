/*
 * Route helper whose constructor fixes repository$item_detail, the key mapped to
 * FenreTecRepositoryPdfActivity.
 */
package com.evvania.router.core;

import com.evvania.router.ActivityHelper;

/**
 * 用这个页面打开pdf
 */
public class FenreTecRepositoryPdfActivityHelper extends ActivityHelper {

  public FenreTecRepositoryPdfActivityHelper() {
    super("repository$item_detail");
  }


}
