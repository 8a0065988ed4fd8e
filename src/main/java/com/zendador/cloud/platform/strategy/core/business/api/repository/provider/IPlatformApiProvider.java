/*
 * Declares a module that supplies an IGuideAction and an IHotspotAction, with NAME holding the
 * interface's simple name as a string constant.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IGuideAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IPlatformApiProvider extends ISupportModule {
    String NAME = "IPlatformApiProvider";

    IGuideAction guideAction();

    IHotspotAction hotspotAction();
}
