/*
 * Extends ISupportModule to supply two separate actions: a structured diagnosis action from
 * getAction and a structured vehicle relationship action from getVehicleAction.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisStructAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IVehicleRelationshipStructAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IStructAuxDiagnosisApiProvider extends ISupportModule {
    String NAME = "IStructAuxDiagnosisApiProvider";

    IAuxDiagnosisStructAction getAction();

    IVehicleRelationshipStructAction getVehicleAction();
}
