/*
 * Declares a support module that hands out the IKnowledgeNewVehicleInfoAction request interface.
 * NAME repeats the simple name, and the accessor method has exactly the name of the type it
 * returns.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * @描述 知识库车型
 */
public interface IKnowledgeNewVehicleInfoApiProvider extends ISupportModule {
    String NAME = "IKnowledgeNewVehicleInfoApiProvider";

    /**
     * IKnowledgeNewVehicleInfoAction
     *
     * @return {@link IKnowledgeNewVehicleInfoAction}
     */
    IKnowledgeNewVehicleInfoAction IKnowledgeNewVehicleInfoAction();
}
