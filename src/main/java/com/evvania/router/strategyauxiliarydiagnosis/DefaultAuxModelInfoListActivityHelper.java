/*
 * Binds app$model_info, which the strategy initializer maps to DefaultAuxModelInfoListActivity.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxModelInfoListActivityHelper extends ActivityHelper {
    public DefaultAuxModelInfoListActivityHelper() {
        super("app$model_info");
    }
}
