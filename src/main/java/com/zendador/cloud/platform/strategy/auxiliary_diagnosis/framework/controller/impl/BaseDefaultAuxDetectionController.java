package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.DefaultApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IStructAuxDiagnosisApiProvider;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IVehicleRelationshipApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;

/** The auxiliary diagnosis controllers' base: the API providers of the diagnosis services. */
public abstract class BaseDefaultAuxDetectionController<M extends DataModel> extends AbstractController<M> {

    /** The first-generation service (auxiliaryDiagnostic/...). */
    protected IAuxDiagnosisApiProvider $AuxDiagnosisApi() {
        return DefaultApiProvider.getInstance().auxDiagnosisApiProvider();
    }

    /** The knowledge service (api/dtcTree, api/knowledge, the vehicle tree). */
    protected IStructAuxDiagnosisApiProvider $StructAuxDiagnosisApi() {
        return DefaultApiProvider.getInstance().structAuxDiagnosisApiProvider();
    }

    /** The first-generation vehicle service (intelligentPush/...). */
    protected IVehicleRelationshipApiProvider $VehicleRelationshipApi() {
        return DefaultApiProvider.getInstance().vehicleRelationshipApiProvider();
    }
}
