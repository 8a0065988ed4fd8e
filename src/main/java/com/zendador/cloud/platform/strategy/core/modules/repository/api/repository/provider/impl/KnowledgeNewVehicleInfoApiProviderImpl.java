/*
 * Hands out one process-wide provider through getInstance using the holder idiom. Inner is
 * initialized on the first call, and JVM class initialization creates the instance once.
 * getInstance is typed as the IKnowledgeNewVehicleInfoApiProvider interface, so callers see only
 * that contract. IKnowledgeNewVehicleInfoAction creates a KnowledgeNewVehicleInfoActionImpl on
 * first use and returns that same object afterwards.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IKnowledgeNewVehicleInfoApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.KnowledgeNewVehicleInfoActionImpl;

public class KnowledgeNewVehicleInfoApiProviderImpl implements IKnowledgeNewVehicleInfoApiProvider {
    
    /**
     * Private here, unlike the protected fields of the sibling providers, so a subclass cannot
     * replace the cached action directly.
     */
    private IKnowledgeNewVehicleInfoAction iKnowledgeNewVehicleInfoAction;

    public static IKnowledgeNewVehicleInfoApiProvider getInstance(){
        return Inner.sInstance;
    }

    protected static class Inner{
        static KnowledgeNewVehicleInfoApiProviderImpl sInstance = new KnowledgeNewVehicleInfoApiProviderImpl();
    }

    @Override
    public IKnowledgeNewVehicleInfoAction IKnowledgeNewVehicleInfoAction() {
        return iKnowledgeNewVehicleInfoAction == null ? iKnowledgeNewVehicleInfoAction = new KnowledgeNewVehicleInfoActionImpl() : iKnowledgeNewVehicleInfoAction;
    }
}
