/*
 * Fetches the role and permission entries for a user by posting userName and userType to the get
 * action. The inherited buildList(...) reads the reply as a list of RoleUserPermissionEntity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPermissionAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class PermissionActionImpl extends BaseClientApiAction implements IPermissionAction {

    /**
     * userType is a primitive int, so it goes through an int overload of addParam, while userName
     * is passed as given.
     */
    @Override
    public Observable<ResponseResult<List<RoleUserPermissionEntity>>> get(final String userName, final int userType) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("get");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("userType", userType)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, RoleUserPermissionEntity.class);
    }
}
