/*
 * Runs login and the role check that follows it through an injected RmiUserInfoController. login
 * forwards the LoginInfoEntity and returns the controller's observable. checkSecurityRole wraps
 * the controller's getUserRole call in a new observable. Once the role data arrives, it marks the
 * model successful unless role security is switched on in BoxClientConfig and the permission table
 * shows no security permissions.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.dao.RoleUserPermissionTableDao;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultUserLoginModelImpl extends DefaultModel<UserInfoDataModel> implements IDefaultUserLoginFunction.Model {

    /**
     * Injected under loginController, the name DefaultUserInfoModelImpl also uses.
     */
    @ControllerInject(name = "loginController")
    protected RmiUserInfoController controller;

    public DefaultUserLoginModelImpl(Context context) {
        super(context);
    }

    /***
     * get the instance of the controller
     */
    @Override
    public RmiUserInfoController getController() {
        return this.controller;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfoEntity) {
        return getController().login(loginInfoEntity);
    }

    @Override
    public DataModelObservable<UserInfoDataModel> checkSecurityRole() {
        // Nothing runs until the returned observable is executed; only then does getUserRole
        // start, and the emitter passes on the model its observer receives.
        return DataModelObservable.put(emitter -> {
            getController().getUserRole().execute(new DataModelObserver<UserInfoDataModel>() {
                @Override
                public void accept(UserInfoDataModel dataModel) {

                    // Defaults to success, so the model is reported as failed only through the
                    // check below.
                    dataModel.setSuccessful(Boolean.TRUE);

                    // Both conditions must hold to fail: with role security disabled the
                    // permission table is not consulted. If it is enabled and no permissions are
                    // found, successful becomes false and the localized contact-the-administrator
                    // message is set.
                    if(BoxClientConfig.getInstance().isEnabledSecurityRole() && !RoleUserPermissionTableDao.get().hasSecurityPermissions()) {
                        dataModel.setSuccessful(Boolean.FALSE);
                        dataModel.setMessage(getContext().getString(R.string.user_info_tips_please_contact_the_administrator_assign_permissions));
                    }

                    // Emits the same model received from getUserRole in either outcome.
                    emitter.onNext(dataModel);
                }
            });
        });
    }
}
