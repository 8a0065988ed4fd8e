/*
 * Binds the route key detection$menu, which the strategy initializer maps to
 * DefaultAuxDetectionMenuActivity.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxDetectionMenuActivityHelper extends ActivityHelper {
    public DefaultAuxDetectionMenuActivityHelper() {
        super("detection$menu");
    }
}
