/*
 * Binds the route key app$home to DefaultAuxHomePageActivity.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxHomePageActivityHelper extends ActivityHelper {
    public DefaultAuxHomePageActivityHelper() {
        super("app$home");
    }
}
