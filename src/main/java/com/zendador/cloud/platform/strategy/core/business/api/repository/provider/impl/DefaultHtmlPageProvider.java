/*
 * Default IHtmlPageProvider that builds a new implementation object on each call,
 * EolPageUrlActionImpl or MaintenanceScheduleActionImpl, and caches neither.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IEolPageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl.EolPageUrlActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl.MaintenanceScheduleActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IHtmlPageProvider;

public class DefaultHtmlPageProvider implements IHtmlPageProvider {

    /**
     * Returns a fresh EolPageUrlActionImpl per call, built with its no-argument constructor.
     */
    @Override
    public IEolPageUrlAction eolPageUrlAction() {
        return new EolPageUrlActionImpl();
    }

    /**
     * Returns a fresh MaintenanceScheduleActionImpl per call; earlier results are not reused.
     */
    @Override
    public IMaintenanceScheduleAction maintenanceScheduleAction() {
        return new MaintenanceScheduleActionImpl();
    }
}
