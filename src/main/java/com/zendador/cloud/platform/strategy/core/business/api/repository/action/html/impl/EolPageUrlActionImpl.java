/*
 * Builds the order page URL from a single parameter through the inherited page URL builder.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IEolPageUrlAction;

public class EolPageUrlActionImpl extends BasePageUrlAction implements IEolPageUrlAction {

    @Override
    public String getEolOrderUrl(String value) {
        // Unlike the schedule actions, this passes only parameters and no page path, and returns
        // the builder's result without prefixing getBaseUrl().
        return getPageUrl(
                ParameterBuilder.create()
                        .addParam("", value)
                        .build()
        );
    }
}
