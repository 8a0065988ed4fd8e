/*
 * Binds app$lazy_comm_web_view, routed by the strategy initializer to
 * DefaultCommLazyWebViewActivity.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultCommLazyWebViewActivityHelper extends ActivityHelper {
    public DefaultCommLazyWebViewActivityHelper() {
        super("app$lazy_comm_web_view");
    }
}
