/*
 * Default ISDKApiProvider that returns a new SDKCheckActionImpl from every sdkCheckAction call,
 * holding no state itself.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.ISDKCheckAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.impl.SDKCheckActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.ISDKApiProvider;

public class DefaultSDKApiProvider implements ISDKApiProvider {
    /**
     * Created with no arguments, so the check action must obtain its own configuration.
     */
    @Override
    public ISDKCheckAction sdkCheckAction() {
        return new SDKCheckActionImpl();
    }
}
