/*
 * Declares a support module that hands out the IKnowledgeNewAction request interface; NAME holds
 * the interface's simple name as a string constant.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * @描述 新知识库
 */
public interface IKnowledgeNewApiProvider extends ISupportModule {
    String NAME = "IKnowledgeNewApiProvider";

    /**
     * IKnowledgeNewAction
     *
     * @return {@link IKnowledgeNewAction}
     */
    IKnowledgeNewAction IKnowledgeNewAction();
}
