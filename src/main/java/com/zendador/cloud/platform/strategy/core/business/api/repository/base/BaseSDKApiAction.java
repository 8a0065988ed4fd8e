/*
 * Base for API actions that passes a server address and ApiService up to BaseApiAction.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;

public class BaseSDKApiAction extends BaseApiAction {

    public BaseSDKApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    /**
     * The no-argument form uses the process-wide address and service from SDKApiServiceHelper,
     * which creates them on first use.
     */
    public BaseSDKApiAction() {
        super(SDKApiServiceHelper.getBaseUrl(), SDKApiServiceHelper.getApiService());
    }
}
