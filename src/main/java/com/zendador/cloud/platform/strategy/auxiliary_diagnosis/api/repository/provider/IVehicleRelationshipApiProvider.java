/*
 * Extends ISupportModule with a getAction whose return type is the concrete
 * VehicleRelationshipActionImpl class, not an interface.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.VehicleRelationshipActionImpl;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IVehicleRelationshipApiProvider extends ISupportModule {
    String NAME = "IVehicleRelationshipApiProvider";

    VehicleRelationshipActionImpl getAction();
}
