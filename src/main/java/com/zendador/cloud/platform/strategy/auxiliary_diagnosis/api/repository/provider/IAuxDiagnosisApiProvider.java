/*
 * Extends ISupportModule with one method that supplies an IAuxDiagnosisAction.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IAuxDiagnosisApiProvider extends ISupportModule {
    /**
     * This string spells out Auxiliary, so it differs from the interface's own simple name.
     */
    String NAME = "IAuxiliaryDiagnosisApiProvider";

    IAuxDiagnosisAction auxDiagnosisAction();
}
