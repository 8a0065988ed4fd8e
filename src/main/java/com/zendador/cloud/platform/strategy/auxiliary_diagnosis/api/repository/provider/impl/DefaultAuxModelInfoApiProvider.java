/*
 * Implements IAuxModelInfoApiProvider with no fields, creating the model info action on demand.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.IAuxModelInfoAction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action.impl.AuxModelInfoActionImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.IAuxModelInfoApiProvider;

public class DefaultAuxModelInfoApiProvider implements IAuxModelInfoApiProvider {

    @Override
    public IAuxModelInfoAction getAction() {
        // A new instance is built on every call, so two calls never return the same object.
        return new AuxModelInfoActionImpl();
    }
}
