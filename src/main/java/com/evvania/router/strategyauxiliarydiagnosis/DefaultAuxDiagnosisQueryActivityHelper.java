/*
 * Builds a request for app$auxiliary_diagnosis_query (routed to DefaultAuxDiagnosisQueryActivity),
 * with one optional String under routerType.
 */
package com.evvania.router.strategyauxiliarydiagnosis;

import com.evvania.router.ActivityHelper;

public class DefaultAuxDiagnosisQueryActivityHelper extends ActivityHelper {
    public DefaultAuxDiagnosisQueryActivityHelper() {
        super("app$auxiliary_diagnosis_query");
    }

    public DefaultAuxDiagnosisQueryActivityHelper withRouterType(String routerType) {
        put("routerType", routerType);
        return this;
    }
}
