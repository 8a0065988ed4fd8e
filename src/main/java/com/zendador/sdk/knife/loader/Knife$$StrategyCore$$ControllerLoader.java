/*
 * Registers four strategy-core controllers into a ControllerOptions registry. Two
 * parameter-template controllers come from the framework package and two repository controllers
 * come from the modules package.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public final class Knife$$StrategyCore$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        // A null registry is skipped silently, so no controller is created.
        if (options == null) return;
                options.addSupport("parameterTemplateController", new com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultParameterTemplateControllerImpl());
        options.addSupport("parameterTemplateEditController", new com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultParameterTemplateEditControllerImpl());
        options.addSupport("repositoryController", new com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl.RepositoryController());
        options.addSupport("repositoryNewController", new com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl.RepositoryNewController());
          }
}
