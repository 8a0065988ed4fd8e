/*
 * Deprecated client for the role-user permission lookup. It posts userName and userType to the get
 * action and reads the reply as a list of RoleUserPermissionEntity, exactly as
 * PermissionActionImpl does.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IRoleUserAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The request parameters match PermissionActionImpl field for field, so moving callers across
 * keeps the same userName and userType values. The only difference is that the action path is
 * looked up through this class's getActionPath.
 */
@Deprecated
public class RoleUserActionImpl extends BaseClientApiAction implements IRoleUserAction {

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
