/*
 * Declares a module that supplies two actions, an IEolPageUrlAction and an
 * IMaintenanceScheduleAction, with NAME set to the interface's simple name as a string.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IEolPageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IHtmlPageProvider extends ISupportModule {
    String NAME = "IHtmlPageProvider";

    IEolPageUrlAction eolPageUrlAction();

    IMaintenanceScheduleAction maintenanceScheduleAction();
}
