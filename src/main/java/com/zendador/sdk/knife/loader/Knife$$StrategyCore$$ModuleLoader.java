/*
 * Registers eleven module supports into a ModuleOptions registry: six business API providers, one
 * data-collect support module, and four repository providers for feedback and knowledge. The
 * method holds no state and creates new instances on every call, and it stops before any
 * registration when options is null.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

public final class Knife$$StrategyCore$$ModuleLoader implements ModuleLoader {

    @Override
    public void loadInto(ModuleOptions options) {
        // This early return means a null registry produces no error and no registrations.
        if (options == null) return;
                options.addSupport("IClientApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider());
        options.addSupport("IConditionApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultConditionApiProvider());
        options.addSupport("IDataApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultDataApiProvider());
        options.addSupport("IHtmlPageProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultHtmlPageProvider());
        options.addSupport("IPlatformApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultPlatformApiProvider());
        options.addSupport("ISDKApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultSDKApiProvider());
        // This is the only entry here whose class comes from the components.collector package
        // instead of an API provider package.
        options.addSupport("IDataCollectSupportModule", new com.zendador.cloud.platform.strategy.core.modules.components.collector.impl.DefaultDataCollectSupportModuleImpl());
        options.addSupport("IFeedBackApiProvider", new com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.FeedBackApiProviderImpl());
        // IKnowledgeApiProvider, IKnowledgeNewApiProvider and IKnowledgeNewVehicleInfoApiProvider
        // are distinct keys with distinct classes. Callers choose among them only by the key
        // string.
        options.addSupport("IKnowledgeApiProvider", new com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeApiProviderImpl());
        options.addSupport("IKnowledgeNewApiProvider", new com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeNewApiProviderImpl());
        options.addSupport("IKnowledgeNewVehicleInfoApiProvider", new com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeNewVehicleInfoApiProviderImpl());
          }
}
