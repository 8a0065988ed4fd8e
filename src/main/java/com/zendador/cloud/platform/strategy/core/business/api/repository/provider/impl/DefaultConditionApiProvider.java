/*
 * Default IConditionApiProvider that returns a new ConditionActionImpl from every conditionAction
 * call, so no instance is cached or shared.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.IConditionAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.condition.impl.ConditionActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IConditionApiProvider;

public class DefaultConditionApiProvider implements IConditionApiProvider {
    /**
     * It is built with no arguments, so the action must obtain its own configuration.
     */
    @Override
    public IConditionAction conditionAction() {
        return new ConditionActionImpl();
    }
}
