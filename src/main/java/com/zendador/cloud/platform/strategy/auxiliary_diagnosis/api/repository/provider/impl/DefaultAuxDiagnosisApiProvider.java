/*
 * Implements IAuxDiagnosisApiProvider with no fields, creating the action on demand.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.AuxDiagnosisActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxDiagnosisApiProvider;

public class DefaultAuxDiagnosisApiProvider implements IAuxDiagnosisApiProvider {

    @Override
    public IAuxDiagnosisAction auxDiagnosisAction() {
        // Each call constructs a new instance, so callers that want to reuse one action must keep
        // the returned reference.
        return new AuxDiagnosisActionImpl();
    }
}
