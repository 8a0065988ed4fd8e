/*
 * Binds detection$menu$assembly, which the strategy initializer maps to
 * DefaultAuxEcuConnectActivity.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxEcuConnectActivityHelper extends ActivityHelper {
    public DefaultAuxEcuConnectActivityHelper() {
        super("detection$menu$assembly");
    }
}
