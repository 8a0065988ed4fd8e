/*
 * Declares a support module that hands out the IKnowledgeAction request interface; NAME repeats
 * the interface's simple name.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IKnowledgeApiProvider extends ISupportModule {
    String NAME = "IKnowledgeApiProvider";

    /**
     * IKnowledgeAction
     *
     * @return {@link IKnowledgeAction}
     */
    IKnowledgeAction IKnowledgeAction();
}
