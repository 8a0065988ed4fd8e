/*
 * Names the route key app$auxiliary_diagnosis_comm_webview for callers; the strategy initializer
 * maps that key to CommWebViewActivity.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class CommWebViewActivityHelper extends ActivityHelper {
    public CommWebViewActivityHelper() {
        super("app$auxiliary_diagnosis_comm_webview");
    }
}
