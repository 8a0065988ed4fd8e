/*
 * Declares a module that supplies the condition action, with NAME holding the interface's simple
 * name as a constant.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.IConditionAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IConditionApiProvider extends ISupportModule {
    String NAME = "IConditionApiProvider";

    IConditionAction conditionAction();
}
