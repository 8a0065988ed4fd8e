/*
 * Declares the contracts for changing a password: the presenter takes the old and new values, and
 * the model performs the update and reports a DefaultDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultUpdatePasswordFunction {

    interface View extends IDefaultView<DefaultDataModel> {
        void updateState();
    }

    interface Presenter {
        void update(String oldPassword, String newPassword);
    }

    interface Model extends IDefaultModel<DefaultDataModel> {
        /**
         * The consumer comes first here, ahead of both passwords.
         */
        void update(ExecuteConsumer<DefaultDataModel> consumer, String oldPassword, String newPassword);
    }

}
