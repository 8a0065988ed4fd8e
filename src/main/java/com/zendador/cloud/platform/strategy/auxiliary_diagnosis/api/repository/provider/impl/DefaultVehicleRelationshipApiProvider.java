/*
 * Implements IVehicleRelationshipApiProvider with no fields, returning the concrete action class.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.VehicleRelationshipActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IVehicleRelationshipApiProvider;

public class DefaultVehicleRelationshipApiProvider implements IVehicleRelationshipApiProvider{
    @Override
    public VehicleRelationshipActionImpl getAction() {
        // A fresh VehicleRelationshipActionImpl is built on every call.
        return new VehicleRelationshipActionImpl();
    }
}
