/*
 * Implements IStructAuxDiagnosisApiProvider with no fields, building each of its two actions on
 * demand. The two methods are independent, so either can be called alone and in any order.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxDiagnosisStructAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IVehicleRelationshipStructAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.AuxDiagnosisStructActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.VehicleRelationshipStructActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IStructAuxDiagnosisApiProvider;

public class DefaultStructAuxDiagnosisApiProvider implements IStructAuxDiagnosisApiProvider {

    @Override
    public IAuxDiagnosisStructAction getAction() {
        // Constructs a new AuxDiagnosisStructActionImpl on every call, so repeated calls return
        // distinct objects.
        return new AuxDiagnosisStructActionImpl();
    }

    @Override
    public IVehicleRelationshipStructAction getVehicleAction() {
        // Also returns a new object each time and does not share it with getAction's result.
        return new VehicleRelationshipStructActionImpl();
    }
}
