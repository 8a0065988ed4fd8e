/*
 * Base class for the auxiliary-diagnosis request classes. Its constructors hand a base URL and
 * ApiService to BaseApiAction, taken either from the caller or from AuxApiServiceHelper's shared
 * instances.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;

public class BaseAuxDiagnosisApiAction extends BaseApiAction {

    public BaseAuxDiagnosisApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    /**
     * Uses the cached base URL and ApiService from AuxApiServiceHelper, so every instance made
     * this way shares one service.
     */
    public BaseAuxDiagnosisApiAction() {
        super(AuxApiServiceHelper.getBaseUrl(), AuxApiServiceHelper.getApiService());
    }
}
