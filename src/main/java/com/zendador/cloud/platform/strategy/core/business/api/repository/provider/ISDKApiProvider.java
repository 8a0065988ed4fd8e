/*
 * Declares a module with one factory method for the SDK check action, plus a NAME constant
 * matching its simple name.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.ISDKCheckAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface ISDKApiProvider extends ISupportModule {
    String NAME = "ISDKApiProvider";

    ISDKCheckAction sdkCheckAction();
}
