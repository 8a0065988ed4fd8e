/*
 * Changes the user's password through the service API and reports the outcome to the caller's
 * ExecuteConsumer. The request is handed to ServiceApiManager and runs asynchronously. Its
 * Callback fills the object from $model() with a success flag and a message. On success the user
 * is also logged out before the consumer is called.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpdatePasswordController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(DefaultDataModel.class)
@Controller(name = "updatePasswordController")
public class DefaultUpdatePasswordControllerImpl extends AbstractController<DefaultDataModel>
        implements RmiUpdatePasswordController {

    @Override
    public void updatePasswordController(ExecuteConsumer<DefaultDataModel> executor, String oldPwd, String newPwd) {

        // The method returns right after execute. The consumer is called later, from onSuccess or
        // from onFailure.
        ServiceApiManager.getInstance().put(getClientApiProvider()
                        .expertAction()
                        .updatePassword(oldPwd, newPwd))
                .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> response) {
                            DefaultDataModel target = $model();
                            // The server's message is shown whether or not the response reports
                            // success.
                            target.setMessage(response.getMsg());
                            boolean isSuccessful = response.isSuccessful();
                            // The logout is started before the consumer runs. So by the time the
                            // caller sees successful set to true, the logout request has already
                            // been issued.
                            if (isSuccessful) {
                                // 成功,注销
                                getUserInfoController().logout().execute();
                            }
                            target.setSuccessful(isSuccessful);
                            // Exceptions thrown by the consumer are printed and swallowed, so they
                            // never propagate out of the callback.
                            try {
                                executor.accept(target);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            DefaultDataModel target = $model();
                            // A failed call always reports successful false and never triggers a
                            // logout.
                            target.setSuccessful(Boolean.FALSE);
                            // The error code is mapped to a ServerCode. For UNKNOWN, the error's
                            // own display message is used. For any other code, the message is the
                            // localized string found through getContext() from that code's
                            // resource id.
                            ServerCode code = ServerCode.parseCode(errorResult.getCode());
                            target.setMessage(
                                    code == ServerCode.UNKNOWN
                                            ? errorResult.getDisplayMessage()
                                            : getContext().getString(code.getMessageResId()));
                            try {
                                executor.accept(target);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                  });
    }
}
