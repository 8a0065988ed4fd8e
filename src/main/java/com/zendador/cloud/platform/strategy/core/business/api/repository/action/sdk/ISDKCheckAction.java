/*
 * Declares the app registration call. Given an app id and a package name, it emits a
 * ResponseResult carrying permission information. The action path comes from the RequestAction
 * annotation.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.PermissionEntity;

import io.reactivex.Observable;

@RequestAction("rxd-biz-base-info/AppManage/app")
public interface ISDKCheckAction {

    @RequestMethod("register")
    Observable<ResponseResult<PermissionEntity>> register(String appId, String pkgName);
}
