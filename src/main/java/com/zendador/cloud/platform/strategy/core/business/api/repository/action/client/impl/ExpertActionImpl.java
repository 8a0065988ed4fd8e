/*
 * Client calls for expert user accounts: login, lookup, logout, password retrieval and change,
 * profile update, seating lookup and several list queries. Every method wraps one request in a
 * RequestBuilder and passes it to the inherited build(...) or buildList(...), together with the
 * entity class for the reply. Most send form parameters through service.post; only update sends a
 * JSON body. Several calls fill in the current user from the inherited getUserName() themselves
 * instead of taking it as an argument.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IExpertAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ExpertActionImpl extends BaseClientApiAction implements IExpertAction {

    /**
     * The three login values are read directly from the public fields of LoginInfoEntity. kick is
     * passed on unchanged, and the reply is parsed into an ExpertUserEntity.
     */
    @Override
    public Observable<ResponseResult<ExpertUserEntity>> login(final LoginInfoEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("login");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("userName", entity.userName)
                        .addParam("password", entity.password)
                        .addParam("kick", entity.kick)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, ExpertUserEntity.class);
    }

    /**
     * Shortcut for looking up the current user. getUserName() supplies userName and clientId is
     * left null, so the request carries caller and userName with the same value.
     */
    @Override
    public Observable<ResponseResult<ExpertUserEntity>> get() {
        return get(getUserName(), null);
    }

    @Override
    public Observable<ResponseResult<ExpertUserEntity>> get(final String userName, final String clientId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // caller is always the current user, whatever userName is being looked up, so the
                // two values differ when one account queries another.
                String caller = getUserName();
                String actionPath = getActionPath("get");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("caller", caller)
                        .addParam("userName", userName)
                        .addParam("clientId", clientId)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, ExpertUserEntity.class);
    }

    /**
     * The account name comes from the argument, not from getUserName(), so the caller decides
     * which account is named in the request.
     */
    @Override
    public Observable<ResponseResult<String>> logout(final String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("logout");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> retrievePassword(final String userName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("retrievePassword");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> updatePassword(final String oldPassword, final String newPassword) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("updatepassword");
                // The account is always the current user; only the old and new passwords come from
                // the caller. They are sent under the lower-case keys oldpassword and newpassword,
                // to an action path spelled updatepassword.
                String userName = getUserName();
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("oldpassword", oldPassword)
                        .addParam("newpassword", newPassword)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, String.class);
    }

    /**
     * Takes a TechnicianUserEntity but parses the reply as ExpertUserEntity. The whole entity is
     * serialised to JSON by createJson and sent with postJson.
     */
    @Override
    public Observable<ResponseResult<ExpertUserEntity>> update(final TechnicianUserEntity entity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("update");
                RequestBody body = createJson(entity);
                return service.postJson(actionPath, body);
            }
        }, ExpertUserEntity.class);
    }

    /**
     * The expert user name is sent under the key cuserName, not userName.
     */
    @Override
    public Observable<ResponseResult<ExpertUserSeatingEntity>> getSeating(final String expertUserName) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("getSeating");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("cuserName", expertUserName)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, ExpertUserSeatingEntity.class);
    }

    /**
     * All three filters go through addParam as given. scopeId is a Long, so it is handed to a
     * non-String addParam overload.
     */
    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> list(final Long scopeId, final String realName, final String exceptUserName) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("list");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("scopeId", scopeId)
                        .addParam("realName", realName)
                        .addParam("exceptUserName", exceptUserName)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, ExpertUserEntity.class);
    }

    /**
     * Lists experts from the flatList action with no scope or name filter; the current user's name
     * is sent as exceptUserName.
     */
    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> flatList() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("flatList");
                String exceptUserName = getUserName();
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("exceptUserName", exceptUserName)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, ExpertUserEntity.class);
    }

    /**
     * The technician name argument is sent under the key userName.
     */
    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> listBySuser(final String technicianUserName) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = getActionPath("listBySuser");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("userName", technicianUserName)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, ExpertUserEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<ExpertUserEntity>>> participants() {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // getTaskCode() is called on whatever obtainRemote().get() returns at the moment
                // this callback runs, so that object must not be null then. The current user's
                // name is sent alongside it as exceptUserName.
                String taskCode = ConversationFactory.ConversationGenerator.obtainRemote().get().getTaskCode();
                String actionPath = getActionPath("participants");
                String exceptUserName = getUserName();
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("exceptUserName", exceptUserName)
                        .addParam("taskCode", taskCode)
                        .build();
                return service.post(actionPath, parameters);
            }
        }, ExpertUserEntity.class);
    }

}
