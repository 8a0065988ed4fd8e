/*
 * Serves user info to its screen through an injected RmiUserInfoController. That controller is
 * registered as loginController, the same name the login model uses. get returns the controller's
 * observable unexecuted, and setDataModel returns the controller's $model() result.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserInfoFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultUserInfoModelImpl extends DefaultModel<UserInfoDataModel> implements IDefaultUserInfoFunction.Model {

    /**
     * Injected under the name loginController, the same name DefaultUserLoginModelImpl uses.
     */
    @ControllerInject(name = "loginController")
    protected RmiUserInfoController controller;

    public DefaultUserInfoModelImpl(Context context) {
        super(context);
    }

    /***
     * get the instance of the controller
     */
    @Override
    public RmiUserInfoController getController() {
        return this.controller;
    }

    /***
     * initialize the attributes of the dataModel
     */
    @Override
    public UserInfoDataModel initDataModel() {
        // Adds nothing to the base class setup.
        return super.initDataModel();
    }

    @Override
    public UserInfoDataModel setDataModel(UserInfoDataModel dataModel) {
        // Returns the controller's $model() whatever model is passed in.
        return getController().$model();
    }

    @Override
    public DataModelObservable<UserInfoDataModel> get() {
        // Returns an unexecuted observable; running it is left to the caller.
        return getController().get();
    }
}
