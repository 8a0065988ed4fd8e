/*
 * Base for remote calls that holds the helper's shared ApiService and builds request paths by
 * prefixing an action name with the helper's base URL.
 */
package com.privobex.fenretec_core.api.base;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;

/**
 * 远程接口工具类
 */
public class CommonApiAction extends BaseClientApiAction {

    public ApiService service;

    public CommonApiAction() {
        service = FenreTecApiServiceHelper.getApiService();
    }

    public String getActionPath(String action) {
        return FenreTecApiServiceHelper.getBaseUrl() + action;
    }

}
