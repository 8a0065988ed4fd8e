/*
 * Drives the login screen through four tasks keyed by TaskEnums ordinals: loading stored login
 * info, online login, offline login against stored credentials, and a security role check. Both
 * login paths call checkSecurityRole on success, and only that task calls view.onLoginSuccess, so
 * the role check is the last step of each successful login. The loginInfo field is shared between
 * the online login task, which records the entity it was started with, and the repeat-login
 * dialog, which reuses that entity for a forced login. Each task reads its input back as param[0]
 * from the arguments passed to start.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUserLoginModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DefaultUserLoginPresenterImpl extends DefaultPresenter<IDefaultUserLoginFunction.View, IDefaultUserLoginFunction.Model, UserInfoDataModel> implements IDefaultUserLoginFunction.Presenter {
    @Override
    protected IDefaultUserLoginFunction.Model onCreateModel(Context context) {
        return new DefaultUserLoginModelImpl(context);
    }

    @SuppressWarnings({"ConstantConditions", "SingleStatementInBlock"})
    @Override
    protected void onCreateTask() {
        // Unlike the login task, this one sets no schedulers, so it runs on whatever thread the
        // data model's observable uses. Any error is printed, and its message is shown as a tip.
        restartableFirst(TaskEnums.LOAD_LOGIN_INFO.ordinal(),
                param -> $model().getController().getDataModel().get(),
                (view, model) -> view.onShowLoginInfo(model.getLoginInfo()),
                (view, e) -> {
                    e.printStackTrace();
                    view.getUiHelper().showTips(e.getMessage());
                }
        );

        // The factory stores the entity in the loginInfo field before calling the model, so the
        // repeat-login dialog can retry with the same object.
        restartableFirst(TaskEnums.USER_LOGIN.ordinal(),
                param -> {
                    //登录接口
                    loginInfo = (LoginInfoEntity) param[0];
                    return $model().login(loginInfo)
                            .get()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                },
                (view, model) -> {
                    // On any failure the view's progress is dismissed and the model is reported.
                    // The success path leaves progress showing and goes on to the role check.
                    boolean isSuccessful = model.isSuccessful();
                    if (!isSuccessful) {
                        view.getUiHelper().dismissProgress();

                        if (model.isRepeatLogin()) {
                            // For a repeat login the message type is set to Null, so the model
                            // later passed to onUpdateDataModel carries type Null instead of the
                            // one it arrived with.
                            model.setMessageType(DataModel.MessageType.Null);
                            view.getUiHelper().showTips(
                                    R.string.user_login_tips_repeat_login_title,
                                    R.string.user_login_tips_repeat_login_content,
                                    R.string.label_dialog_button_confirm, (dialog, which) -> {
                                        // Confirm shows progress again and retries through
                                        // forceLogin with the stored entity, which sets kick.
                                        // Cancel only reports the model to the view.
                                        view.getUiHelper().showProgress();
                                        forceLogin(loginInfo);
                                    },
                                    R.string.label_dialog_button_cancel, (dialog, which) -> view.onUpdateDataModel(model)
                            );
                        }
                        // This runs for every failure, including a repeat login whose dialog is
                        // still open, so the view is updated before the user picks an option.
                        view.onUpdateDataModel(model);
                        return;
                    }
                    if (isSuccessful) {
                        // This is reached only after a successful login. The view is not told the
                        // login succeeded until the security role task finishes.
                        checkSecurityRole();
                    }
                }
        );

        restartableFirst(TaskEnums.USER_OFFLINE_LOGIN.ordinal(),
                param -> {
                    // This local shadows the field, so an offline login never changes the entity
                    // that a later forced login would reuse.
                    LoginInfoEntity loginInfo = (LoginInfoEntity) param[0];
                    // Each branch below emits exactly one result and none calls onComplete. No
                    // schedulers are set, so the check runs on the subscribing thread.
                    return Observable.create(emitter -> {
                        UserInfoDataModel loginInfoResult = new UserInfoDataModel();
                        String oldLoginName = LoginInfoEntityPreferencesFactory.get().getUserName();
                        String oldLoginPassword = LoginInfoEntityPreferencesFactory.get().getPassword();
                        // Every outcome, success or not, is marked as a toast-type message.
                        loginInfoResult.setMessageType(DataModel.MessageType.Toast);
                        //没有登录过  或者清除数据后的登录
                        if (TextUtils.isEmpty(oldLoginName) && TextUtils.isEmpty(oldLoginPassword)) {
                            loginInfoResult.setSuccessful(Boolean.FALSE);
                            loginInfoResult.setMessage(getContext().getString(R.string.user_login_tips_login_info_after_online_login));
                            emitter.onNext(loginInfoResult);
                        }
                        //和上次登录用户内容不一致 或者未登录过
                        else if (!oldLoginName.equals(loginInfo.userName)) {
                            // For example, stored name A with entered name B gives the change-user
                            // message whatever the passwords are. A matching name falls through to
                            // the password checks.
                            loginInfoResult.setSuccessful(Boolean.FALSE);
                            loginInfoResult.setMessage(getContext().getResources().getString(R.string.user_offline_login_please_change_user_online));
                            emitter.onNext(loginInfoResult);
                        }
                        //用户名一致但是密码不一致
                        else if (oldLoginName.equals(loginInfo.userName) && !oldLoginPassword.equals(loginInfo.password)) {
                            // A matching name with a different password is the only case reported
                            // as a wrong password.
                            loginInfoResult.setSuccessful(Boolean.FALSE);
                            loginInfoResult.setMessage(getContext().getResources().getString(R.string.user_offline_login_password_error));
                            emitter.onNext(loginInfoResult);
                        }
                        //用户名密码都一致
                        else if (oldLoginName.equals(loginInfo.userName) && oldLoginPassword.equals(loginInfo.password)) {
                            // Success needs both stored values to equal the entered ones exactly.
                            // No trimming or case folding is done.
                            loginInfoResult.setSuccessful(Boolean.TRUE);
                            loginInfoResult.setMessage(getContext().getString(R.string.user_offline_login));
                            emitter.onNext(loginInfoResult);
                        }
                        //其他情况
                        else {
                            loginInfoResult.setSuccessful(Boolean.FALSE);
                            loginInfoResult.setMessage(getContext().getString(R.string.user_login_tips_login_info_wrong));
                            emitter.onNext(loginInfoResult);
                        }
                    });
                },
                (view, model) -> {
                    // The view gets every outcome before the role check starts on success.
                    boolean isOfflineSuccessful = model.isSuccessful();
                    view.onUpdateDataModel(model);
                    if (isOfflineSuccessful) {
                        checkSecurityRole();
                    }
                }
        );

        // The role check's observable is used exactly as the model returns it, with no schedulers
        // set here.
        restartableFirst(TaskEnums.CHECK_SECURITY_ROLE.ordinal(),
                param ->
                        $model().checkSecurityRole().get(),
                (view, model) -> {
                    // Login completes at once on success, or when Check.isEmpty holds for the
                    // message. Otherwise the message is shown, and confirming it still completes
                    // the login. For example, a failed check with text M shows M, and Confirm
                    // calls onLoginSuccess.
                    if (model.isSuccessful() || Check.isEmpty(model.getMessage())) {
                        view.onLoginSuccess();
                        return;
                    }
                    view.getUiHelper().showTips(
                            null,
                            model.getMessage(),
                            getContext().getString(R.string.label_dialog_button_confirm), (dialog, which) -> view.onLoginSuccess()
                    );
                }
        );
    }

    /**
     * Only the online login task writes this field, and only the repeat-login dialog reads it.
     */
    private LoginInfoEntity loginInfo;

    @Override
    public void loadLoginInfo() {
        start(TaskEnums.LOAD_LOGIN_INFO.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "user.login.action.doLogin")
    public void login(LoginInfoEntity loginInfo) {
        start(TaskEnums.USER_LOGIN.ordinal(), loginInfo);
    }

    @Override
    public void forceLogin(LoginInfoEntity loginInfo) {
        // kick is set on the caller's own entity and never cleared in this class, so reusing that
        // entity for a later login still sends kick as true.
        loginInfo.kick = true;
        start(TaskEnums.USER_LOGIN.ordinal(), loginInfo);
    }

    @Override
    public void checkSecurityRole() {
        start(TaskEnums.CHECK_SECURITY_ROLE.ordinal());
    }

    @Override
    public void offlineLogin(LoginInfoEntity loginInfo) {
        // A null entity is ignored with no view callback; login makes no such check.
        if (loginInfo == null) {
            return;
        }
        start(TaskEnums.USER_OFFLINE_LOGIN.ordinal(), loginInfo);
    }

    /**
     * Ordinals serve as task ids in both restartableFirst and start, so each pair must use the
     * same constant.
     */
    enum TaskEnums {
        LOAD_LOGIN_INFO,
        USER_LOGIN,
        USER_OFFLINE_LOGIN,
        CHECK_SECURITY_ROLE,
        ;
    }
}
