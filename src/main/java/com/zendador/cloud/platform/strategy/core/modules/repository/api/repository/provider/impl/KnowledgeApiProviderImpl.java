/*
 * Hands out one process-wide KnowledgeApiProviderImpl through getInstance using the holder idiom.
 * Inner is initialized on the first getInstance call, and JVM class initialization creates the
 * instance once. IKnowledgeAction builds a KnowledgeActionImpl on its first call and returns that
 * same object on every later call.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IKnowledgeApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.KnowledgeActionImpl;

public class KnowledgeApiProviderImpl implements IKnowledgeApiProvider {

    protected IKnowledgeAction knowledgeAction;

    public static KnowledgeApiProviderImpl getInstance(){
        return Inner.sInstance;
    }

    protected static class Inner{
        static KnowledgeApiProviderImpl sInstance = new KnowledgeApiProviderImpl();
    }

    @Override
    public IKnowledgeAction IKnowledgeAction() {
        return knowledgeAction == null ? knowledgeAction = new KnowledgeActionImpl() : knowledgeAction;
    }
}
