/*
 * Runs the technician client's login and session flow over two channels: a remote message
 * conversation for login and logout, and service API calls for the profile and role permissions.
 * The login, logout, profile, message-login and role methods each wrap their work in a
 * DataModelObservable whose lambda changes the model returned by $model() and then hands it to the
 * emitter. login sends a LoginMethod message and, once it succeeds, saves the credentials and
 * chains get() to load the technician profile. loginMsgServer and getUserRole read login data
 * already held in the model, so they depend on an earlier successful login. logout sends a
 * LogoutMethod message and clears the user info.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.MessageStatus;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(UserInfoDataModel.class)
@Controller(name = "loginController")
public class DefaultUserInfoControllerImpl extends AbstractController<UserInfoDataModel> implements RmiUserInfoController {

    /**
     * Neither this nor getDataModel builds a new model; both defer to UserInfoDataModelHelper, so
     * subscribers get whatever model the helper holds when they subscribe.
     */
    @Override
    public DataModelObservable<UserInfoDataModel> initDataModel() {
        return DataModelObservable.put(() -> UserInfoDataModelHelper.getInstance().get());
    }

    @Override
    public DataModelObservable<UserInfoDataModel> getDataModel() {
        return DataModelObservable.put(() -> UserInfoDataModelHelper.getInstance().get());
    }

    /**
     * Every method here reads and writes state through this accessor, so login info, user info and
     * the repeat flag set by one call stay visible to later calls as long as the helper returns
     * the same instance.
     */
    @Override
    public UserInfoDataModel $model() {
        return UserInfoDataModelHelper.getInstance().get();
    }

    @Override
    public DataModelObservable<UserInfoDataModel> register(IUserInfoEntity user) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> login(final LoginInfoEntity loginInfo) {
        return DataModelObservable.put(emitter -> {
            // Clears the repeat-login flag left by an earlier attempt, so a stale true from a
            // previous LOGIN_REPEATED reply is not read as the outcome of this attempt.
            $model().setRepeatLogin(null);
            Conversation conversation = new Conversation();
            LoginInfoMsg domain = new LoginInfoMsg();
            // The client id combines the client type (Technician here) with the user name, and the
            // kick flag is passed on exactly as the caller set it.
            domain.setClientId(getClientType(), loginInfo.userName);
            domain.password = loginInfo.password;
            domain.kick = loginInfo.kick;
            conversation.send(RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LoginMethod(domain)), new ResponseMessageCallback(emitter) {
                @Override
                public void onSuccessMessage(RemoteMessage message) {
                    // Credentials reach preferences only after the server accepts the login, so a
                    // rejected attempt leaves the previously saved user name and password
                    // unchanged.
                    LoginInfoEntityPreferencesFactory.get().setUserName(loginInfo.userName);
                    LoginInfoEntityPreferencesFactory.get().setPassword(loginInfo.password);

                    LoginInfoTableDao dao = LoginInfoTableDao.get();
                    // Upsert keyed on user name: an unknown user is saved from loginInfo as given,
                    // while an existing row only has its password replaced and keeps its other
                    // stored fields.
                    LoginInfoEntity info = dao.queryByUserName(loginInfo.userName);
                    if (null == info) {
                        dao.save(loginInfo);
                    } else {
                        info.password = loginInfo.password;
                        dao.save(info);
                    }

                    // The success flag and login info are set before get() runs, but get() then
                    // sets successful again from the profile fetch. The subscriber therefore sees
                    // successful true only when the login and the profile request both succeed.
                    $model().setSuccessful(true);
                    $model().setLoginInfo(loginInfo);
                    get().execute((ExecuteConsumer<UserInfoDataModel>) emitter::onNext);
                }

                @Override
                public void onErrorMessage(RemoteMessage message) {
                    // Only LOGIN_REPEATED sets the flag to true; any other error code leaves it
                    // null, as reset at the start, before the base callback handles the error.
                    if (ResponseMsgFactory.parseResponse(message.getArgs()).getCode() == ConversationCode.LOGIN_REPEATED.getCode()) {
                        $model().setRepeatLogin(true);
                    }

                    super.onErrorMessage(message);
                }
            });


        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> update(LoginInfoEntity loginInfo) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> updatePassword(String password, String newPassword, String rePassword) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> logout() {
        return DataModelObservable.put(emitter -> {
            // The user is read from preferences under CURRENT_USER_LOGIN_INFO, not from the
            // model's login info.
            LoginInfoEntity loginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
            LoginInfoMsg domain = new LoginInfoMsg();
            domain.setClientId(getClientType(), loginInfo.userName);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new LoginControllerHandler.Methods.LogoutMethod(domain)).get();
            // The send has no callback and returns a MessageStatus directly, so the success set
            // below means only that the message was sent, not that the server confirmed the
            // logout.
            MessageStatus status = new Conversation().send(message);

            $model().setSuccessful(status != null && status.isSent());
            // User info is cleared whether or not the send worked, while the model's login info
            // stays in place.
            $model().setUserInfo(null);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> get() {
        return DataModelObservable.put(emitter -> {
            // Requests the technician profile through the client API provider's technician action;
            // the callback below stores the result in the model.
            ServiceApiManager.getInstance().put(getClientApiProvider().technicianAction().get()).execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                @Override
                public void onSuccess(ResponseResult<TechnicianUserEntity> content) {
                    $model().setSuccessful(true);
                    $model().setUserInfo(content.getData());

                    emitter.onNext($model());
                }

                @Override
                public void onFailure(ErrorResult result) {
                    $model().setSuccessful(false);
                    // On failure the error code is mapped through ServerCode to a string resource
                    // and shown as a Toast, and the user info from any earlier fetch stays as it
                    // was.
                    $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                    $model().setMessageType(DataModel.MessageType.Toast);

                    emitter.onNext($model());
                }
            });
        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> loginMsgServer() {
        return DataModelObservable.put((emitter) -> {
            LoginInfoEntity loginInfo = $model().getLoginInfo();
            // When either the login info or the user info is missing, nothing is sent and the
            // emitter receives no value, so subscribers get no update from this call.
            if (null != loginInfo && null != $model().getUserInfo()) {
                LoginInfoMsg domain = new LoginInfoMsg();
                domain.setClientId(getClientType(), loginInfo.userName);
                domain.password = loginInfo.password;
                domain.kick = loginInfo.kick;

                RemoteMessage message = RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LoginMethod(domain));
                new Conversation().send(message, new ResponseMessageCallback(emitter) {
                    @Override
                    public void onSuccessMessage(RemoteMessage message) {
                        // Unlike login, success here saves nothing to preferences or the login
                        // table; it only marks success and chains get() to refresh the profile
                        // before emitting.
                        $model().setSuccessful(true);
                        get().execute((ExecuteConsumer<UserInfoDataModel>) emitter::onNext);
                    }

                    @Override
                    public void onErrorMessage(RemoteMessage message) {
                        // The repeat-login check matches the one in login: only LOGIN_REPEATED
                        // sets the flag, then the base callback handles the error.
                        if (ResponseMsgFactory.parseResponse(message.getArgs()).getCode() == ConversationCode.LOGIN_REPEATED.getCode()) {
                            $model().setRepeatLogin(true);
                        }

                        super.onErrorMessage(message);
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> logoutMsgServer() {
        return null;
    }

    /**
     * Supplies the client type for all three LoginInfoMsg client ids built in this class (login,
     * logout and loginMsgServer).
     */
    public ClientType getClientType(){
        return ClientType.Technician;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> getUserRole() {
        return DataModelObservable.put((emitter) -> {
            // Offline mode emits the model unchanged without asking for permissions, so any
            // permissions saved earlier stay in place.
            ClientSettingsAgency agency = ClientSettingsAgency.INSTANCE;
            // Offline mode skips the permission request
            if (agency.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
                emitter.onNext($model());
            } else {
                // The request uses the user name from the model's login info, so a successful
                // login must have set that info first.
                ServiceApiManager.getInstance()
                        .put(getClientApiProvider().permissionAction().get($model().getLoginInfo().userName, 0))
                        .execute(new Callback<ResponseResult<List<RoleUserPermissionEntity>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<RoleUserPermissionEntity>> result) {
                                // Saves the permission list returned by the server, then emits the
                                // model; the model's own fields are not changed on this path.
                                RoleUserPermissionManager.getInstance().savePermissions(result.getData());
                                emitter.onNext($model());
                            }

                            @Override
                            public void onFailure(ErrorResult error) {
                                // On failure the saved permissions are replaced with an empty
                                // list, so roles from an earlier session do not carry over. The
                                // message is set from ServerCode, but the success flag and message
                                // type are left as they were.
                                RoleUserPermissionManager.getInstance().savePermissions(new ArrayList<RoleUserPermissionEntity>());
                                Logger.d(error);
                                $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(error.getCode()).getMessageResId()));
                                emitter.onNext($model());
                            }
                        });

            }
        });
    }
}
