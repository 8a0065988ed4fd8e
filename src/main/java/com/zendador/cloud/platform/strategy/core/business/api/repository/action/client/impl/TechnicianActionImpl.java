/*
 * Wraps the technician account calls: login, fetching and updating the profile, logout, password
 * recovery and change, device activation and ordering offline times. Every method builds an
 * anonymous RequestBuilder that resolves its action path and posts either a form parameter map
 * from ParameterBuilder or a JSON body from createJson. It then hands that builder and the
 * expected result class to the inherited build. The calls that act on the current user, get() and
 * updatePassword, read the name from the inherited getUserName instead of taking it as an
 * argument.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.AccountActivationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITechnicianAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TechnicianActionImpl extends BaseClientApiAction implements ITechnicianAction
{
    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> login(final LoginInfoEntity entity)
    {
        // The entity's fields are read inside the builder's build method, so they take the values
        // they hold when the request is assembled; the reply is decoded as a TechnicianUserEntity.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("login");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", entity.userName)
                        .addParam("password", entity.password)
                        .addParam("kick", entity.kick)
                        .build();
                return service.post(apiPath, params);
            }
        }, TechnicianUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> get()
    {
        // Shortcut for the current account; whatever get(userName, clientId) does with a null
        // clientId applies here as well.
        return get(getUserName(), null);
    }

    @Override
    public Observable<ResponseResult<TechnicianUserEntity>> get(final String userName, final String clientId)
    {
        // Both userName and clientId go into the form map, and the reply is decoded as the same
        // TechnicianUserEntity type that login returns.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("get");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("clientId", clientId)
                        .build();
                return service.post(apiPath, params);
            }
        }, TechnicianUserEntity.class);
    }

	@Override
    public Observable<ResponseResult<String>> logout(final String userName) {
        // Logout and retrievePassword share one shape: a single userName form parameter posted to
        // their own action path, with a String result.
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("logout");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(apiPath, params);
            }
        }, String.class);
    }

	@Override
    public Observable<ResponseResult<String>> retrievePassword(final String userName) {
        return build(new RequestBuilder(){
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("retrievePassword");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(apiPath, params);
            }
        }, String.class);
    }

	@Override
    public Observable<ResponseResult<String>> updatePassword(
            final String oldPassword,
            final String newPassword)
    {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("updatepassword");
                // The user name is looked up inside build, so it is whatever getUserName returns
                // when the request is assembled; the two passwords go out under the keys
                // oldpassword and newpassword.
                String userName = getUserName();
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("oldpassword", oldPassword)
                        .addParam("newpassword", newPassword)
                        .build();

                return service.post(apiPath, params);
            }
        }, String.class);
    }

	@Override
    public Observable<ResponseResult<TechnicianUserEntity>> update(final TechnicianUserEntity entity) {
        // Unlike the other account calls, update sends the whole entity as a JSON body through
        // postJson and expects a TechnicianUserEntity back.
        return build(new RequestBuilder()
        {
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("update");
                RequestBody body = createJson(entity);
                return service.postJson(apiPath, body);
            }
        }, TechnicianUserEntity.class);
    }

	@Override
	public Observable<ResponseResult<AccountActivationEntity>> activate(
            final String userName,
            final String password,
            final String hardwareSn,
            final String email,
            final String phone)
    {
        return build(new RequestBuilder()
        {
            @Override
            public Observable<ResponseBody> build()
            {
                // All five activation values are sent as flat form parameters, and the reply is
                // decoded as an AccountActivationEntity.
                String apiPath = getActionPath("activate");
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("password", password)
                        .addParam("hardwareSn", hardwareSn)
                        .addParam("email", email)
                        .addParam("phone", phone)
                        .build();
                return service.post(apiPath, params);
            }
        }, AccountActivationEntity.class);
    }

	@Override
	public Observable<ResponseResult<String>> orderOfflineTimes(
            final String userName,
            final Integer offlineTimes)
    {
        return build(new RequestBuilder()
        {
            @Override
            public Observable<ResponseBody> build()
            {
                String apiPath = getActionPath("orderOfflineTimes");
                // offlineTimes is handed to addParam as an Integer even though the posted map
                // holds only Strings, so its text form is decided by ParameterBuilder.
                Map<String, String> params = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("offlineTimes", offlineTimes)
                        .build();
                return service.post(apiPath, params);
            }
        }, String.class);
    }
}
