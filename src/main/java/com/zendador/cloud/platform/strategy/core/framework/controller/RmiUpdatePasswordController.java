/*
 * Declares a controller with one void call that takes a new password and an email and reports its
 * DefaultDataModel result through the given ExecuteConsumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public interface RmiUpdatePasswordController extends RmiController<DefaultDataModel> {
    String ControllerName = "updatePasswordController";

    void updatePasswordController(ExecuteConsumer<DefaultDataModel> executeConsumer, String newPassWord, String email);
}
