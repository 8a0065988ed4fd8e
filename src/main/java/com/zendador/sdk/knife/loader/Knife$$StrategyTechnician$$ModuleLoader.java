/*
 * Registers VarianceHttpProviderImpl from the technician helper package as the only module
 * support, under key IVarianceHttpProvider, and skips all work when options is null.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

public final class Knife$$StrategyTechnician$$ModuleLoader implements ModuleLoader {

    @Override
    public void loadInto(ModuleOptions options) {
        if (options == null) return;
                options.addSupport("IVarianceHttpProvider", new com.zendador.cloud.platform.strategy.technician.helper.api.provider.VarianceHttpProviderImpl());
          }
}
