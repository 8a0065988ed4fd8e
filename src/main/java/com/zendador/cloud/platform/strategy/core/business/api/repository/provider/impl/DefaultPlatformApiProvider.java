/*
 * Default IPlatformApiProvider that builds a new GuideActionImpl or HotspotActionImpl on every
 * call and keeps no fields.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IGuideAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.IHotspotAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl.GuideActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform.impl.HotspotActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IPlatformApiProvider;

public class DefaultPlatformApiProvider implements IPlatformApiProvider {
    /**
     * Returns a new GuideActionImpl each call, created through its no-argument constructor.
     */
    @Override
    public IGuideAction guideAction() {
        return new GuideActionImpl();
    }

    /**
     * Returns a new HotspotActionImpl each call; separate calls never share an instance.
     */
    @Override
    public IHotspotAction hotspotAction() {
        return new HotspotActionImpl();
    }
}
