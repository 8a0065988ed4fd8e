/*
 * Sends the old and new password to the technician password-update service through the service API
 * manager, then reports the outcome to the caller's consumer in the shared default data model.
 * When the server answers, its message and success flag go into the model, and a successful change
 * also starts a logout before the consumer runs. On a transport or server failure the model is
 * marked unsuccessful and given a message chosen from the error code.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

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
public class DefaultUpdatePasswordControllerImpl extends AbstractController<DefaultDataModel> implements RmiUpdatePasswordController {

    @Override
    public void updatePasswordController(final ExecuteConsumer<DefaultDataModel> consumer, String oldPw, String NewPw) {
        ServiceApiManager.getInstance().put(getClientApiProvider().technicianAction().updatePassword(oldPw, NewPw)).execute(new Callback<ResponseResult<String>>() {
            @Override
            public void onSuccess(ResponseResult<String> result) {
                DefaultDataModel model = $model();
                model.setMessage(result.getMsg());

                // Logout is started only when the server reports success, and before the consumer
                // is called, so the consumer receives the model after logout has already been
                // triggered.
                boolean isSuccessful = result.isSuccessful();
                if (isSuccessful) {
                    getUserInfoController().logout().execute();
                }
                model.setSuccessful(isSuccessful);
                // Exceptions from the consumer are printed and swallowed here so they do not
                // propagate out of the API callback.
                try {
                    consumer.accept(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                DefaultDataModel model = $model();
                model.setSuccessful(false);
                // A code of -1 skips the server-code lookup and uses the error's own display
                // message. Any other code is mapped through ServerCode: an UNKNOWN result also
                // falls back to the display message, and a known code uses its localized string
                // resource.
                if (errorResult.getCode() != -1) {
                    ServerCode serverCode = ServerCode.parseCode(errorResult.getCode());
                    model.setMessage(serverCode == ServerCode.UNKNOWN ? errorResult.getDisplayMessage() :
                            getContext().getString(serverCode.getMessageResId()));
                } else {
                    model.setMessage(errorResult.getDisplayMessage());
                }
                try {
                    consumer.accept(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
