/*
 * Handles a password change by passing the result consumer and the old and new passwords straight
 * to an injected RmiUpdatePasswordController; the class keeps no state of its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpdatePasswordController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultUpdatePasswordModelImpl extends DefaultModel<DefaultDataModel> implements IDefaultUpdatePasswordFunction.Model {

    /**
     * Injected under the name updatePasswordController; getController returns it as is.
     */
    @ControllerInject(name = "updatePasswordController")
    protected RmiUpdatePasswordController controller;

    public  DefaultUpdatePasswordModelImpl(Context context) {
        super(context);
    }

    /***
     * get the instance of the controller
     */
    @Override
    public RmiUpdatePasswordController getController() {
        return this.controller;
    }

    /**
     * The consumer receives the DefaultDataModel the controller produces; both passwords are
     * forwarded unchanged.
     */
    @Override
    public void update(ExecuteConsumer<DefaultDataModel> consumer, String oldPassword, String newPassword) {
        getController().updatePasswordController(consumer, oldPassword, newPassword);
    }
}
