/*
 * Hands out one process-wide KnowledgeNewApiProviderImpl through getInstance using the holder
 * idiom. Inner is initialized on the first getInstance call, and JVM class initialization creates
 * the instance once. IKnowledgeNewAction builds a KnowledgeNewActionImpl on its first call, keeps
 * it in the field, and returns that same object on every later call.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IKnowledgeNewApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.KnowledgeNewActionImpl;

public class KnowledgeNewApiProviderImpl implements IKnowledgeNewApiProvider {

    protected IKnowledgeNewAction knowledgeNewAction;

    public static KnowledgeNewApiProviderImpl getInstance(){
        return Inner.sInstance;
    }

    protected static class Inner{
        static KnowledgeNewApiProviderImpl sInstance = new KnowledgeNewApiProviderImpl();
    }

    @Override
    public IKnowledgeNewAction IKnowledgeNewAction() {
        return knowledgeNewAction == null ? knowledgeNewAction = new KnowledgeNewActionImpl() : knowledgeNewAction;
    }
}
