/*
 * Handles the change-password request by passing old and new passwords to the model and reacting
 * to its result. On success it shows a confirmation dialog whose cancel callback copies the result
 * into the presenter's data model, marks it unsuccessful and starts a relogin; on failure it shows
 * the model's message as a toast.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUpdatePasswordModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.DefaultUIClient;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

public class DefaultUpdatePasswordPresenterImpl
        extends DefaultPresenter<IDefaultUpdatePasswordFunction.View, IDefaultUpdatePasswordFunction.Model, DefaultDataModel>
        implements IDefaultUpdatePasswordFunction.Presenter {

    @Override
    protected IDefaultUpdatePasswordFunction.Model onCreateModel(Context context) {
        return new DefaultUpdatePasswordModelImpl(context);
    }

    @Override
    @UmengBehaviorTrace(eventId = "user.update_password.action.update")
    public void update(String oldPassword, String newPassword) {
        // The callback comes first and the passwords follow it in the model call.
        $model().update(dataModel -> {
            if (dataModel.getSuccessful()) {
                // The dialog takes the relogin tip, the success title and the confirm button label
                // as resource ids.
                getUiHelper().showTips(R.string.update_password_tips_relogin, R.string.update_password_tips_success, R.string.dialog_button_confirm, new DefaultUIClient.UIClientConsumer() {
                    @Override
                    public void cancel() {
                        // Only the overridden cancel callback acts; it stores the model's result
                        // in the presenter's own data model and marks it unsuccessful before
                        // relogin.
                        $dataModel().setSuccessful(false);
                        $dataModel().setResult(dataModel.getResult());
                        getUiHelper().relogin(false);
                    }
                });
            } else {
                // A failed update keeps the user on the screen and shows the model's message.
                getUiHelper().showToast(dataModel.getMessage());
            }
        }, oldPassword, newPassword);
    }
}
