/*
 * Drives a remote call session. Requesting, accepting, finishing and cancelling a remote task are
 * forwarded to the injected RmiRemoteController and run with the caller's consumer. Status updates
 * go instead through the assistant controller, which is looked up by name. Its result is folded
 * into this model's own data model before the consumer sees it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRemoteCallModelImpl extends DefaultModel<RemoteDataModel> implements IDefaultRemoteCallFunction.Model{

    @ControllerInject(name = "remoteController")
    protected RmiRemoteController controller;

    public DefaultRemoteCallModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiRemoteController getController() {
        return controller;
    }

    @Override
    public void requestRemote(ExecuteConsumer<RemoteDataModel> consumer) {
        getController().requestRemote().execute(consumer);
    }

    @Override
    public void acceptRemote(ExecuteConsumer<RemoteDataModel> consumer) {
        getController().acceptRemote().execute(consumer);
    }

    @Override
    public void finishTask(ExecuteConsumer<RemoteDataModel> consumer) {
        getController().finishTask().execute(consumer);
    }

    @Override
    public void cancelTask(String msg, ExecuteConsumer<RemoteDataModel> consumer) {
        getController().cancelTask(msg).execute(consumer);
    }

    @Override
    public void hangupRemote(ExecuteConsumer<RemoteDataModel> consumer) {

    }

    @Override
    public void refuseRemote(ExecuteConsumer<RemoteDataModel> consumer) {

    }

    @Override
    public void transferRemote(ExecuteConsumer<RemoteDataModel> consumer) {

    }

    @Override
    public void updateStatus(ConversationCode code, ExecuteConsumer<RemoteDataModel> consumer) {
        ((RmiAssistantController) ControllerSupportWrapper.getController("assistantController")).updateStatus(code).execute(new ExecuteConsumer<AssistantDataModel>() {
            @Override
            public void accept(AssistantDataModel dataModel) throws Exception {
                // The assistant result is stored on this model's RemoteDataModel, and that same
                // object is passed on. The consumer therefore gets the remote state carrying the
                // assistant outcome, not the AssistantDataModel itself.
                getDataModel().setResult(dataModel);
                consumer.accept(getDataModel());
            }
        });
    }
}
