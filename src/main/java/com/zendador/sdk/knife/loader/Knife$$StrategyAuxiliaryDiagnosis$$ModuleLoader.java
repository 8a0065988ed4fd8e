/*
 * Registers four API providers into a ModuleOptions registry: auxiliary diagnosis, model info,
 * structured diagnosis and vehicle relationship. Each provider's key is the I-prefixed name
 * written beside it, and the method returns at once when options is null.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

public final class Knife$$StrategyAuxiliaryDiagnosis$$ModuleLoader implements ModuleLoader {

    @Override
    public void loadInto(ModuleOptions options) {
        if (options == null) return;
                // Every call constructs new providers, so calling loadInto twice gives the
                // registry a second set for the same keys.
                options.addSupport("IAuxiliaryDiagnosisApiProvider", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxDiagnosisApiProvider());
        options.addSupport("IAuxModelInfoApiProvider", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultAuxModelInfoApiProvider());
        options.addSupport("IStructAuxDiagnosisApiProvider", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultStructAuxDiagnosisApiProvider());
        options.addSupport("IVehicleRelationshipApiProvider", new com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.provider.impl.DefaultVehicleRelationshipApiProvider());
          }
}
