/*
 * Base class for the structured-catalogue request classes. Its constructors pass a base URL and
 * ApiService to BaseApiAction, either given by the caller or taken from AuxNewApiServiceHelper.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;

public class StructAuxDiagnosisApiAction extends BaseApiAction {

    public StructAuxDiagnosisApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    /**
     * Takes the newer API's cached base URL and service, which differ from the ones
     * BaseAuxDiagnosisApiAction uses.
     */
    public StructAuxDiagnosisApiAction() {
        super(AuxNewApiServiceHelper.getBaseUrl(), AuxNewApiServiceHelper.getApiService());
    }
}
