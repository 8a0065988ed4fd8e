/*
 * Implements registration on the SDK API base. register wraps a GET request carrying appId and
 * packageName in a RequestBuilder and lets the inherited build map the response to a
 * PermissionEntity result.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.PermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.ISDKCheckAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class SDKCheckActionImpl extends BaseSDKApiAction implements ISDKCheckAction {

    @Override
    public Observable<ResponseResult<PermissionEntity>> register(final String appId, final String pkgName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String action = getActionPath("register");
                // The package name is sent under the key packageName, not pkgName, so the request
                // follows the map keys rather than the Java parameter names.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("appId", appId)
                        .addParam("packageName", pkgName)
                        .build();
                // Both values are sent even if null, since no check is made before the call.
                return service.get(action, params);
            }
        }, PermissionEntity.class);
    }
}
