/*
 * Cancels the current task on the remote side. The given reason is wrapped in a TaskCancelMsg and
 * sent as a CancelMethod message without asking for a reply. RemoteAgency's remote mode is then
 * switched off, and the TaskInfoDataModel is emitted marked as successful. All of this happens
 * inside the emitter; there is no RemoteConversationFunc transform.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(TaskInfoDataModel.class)
@Controller(name = "taskCancelController")
public class DefaultTaskCancelControllerImpl extends DefaultController<TaskInfoDataModel>
        implements RmiTaskCancelController {

    @Override
    public DataModelObservable<TaskInfoDataModel> cancel(String reason) {
        return DataModelObservable
                .put(emitter -> {
                    TaskInfoDataModel model = getDataModel().execute();
                    TaskCancelMsg msg = new TaskCancelMsg();
                    // A null reason is sent as an empty string, so the message never carries a
                    // null reason.
                    msg.reason = reason == null ? "" : reason;
                    // 发送取消指令
                    RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                            .create(new TaskCancelControllerHandler.Methods.CancelMethod(msg))
                            .get();
                    ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    // These steps run only after send returns. If sending throws, remote mode
                    // stays on and the model is not marked successful.
                    RemoteAgency.getInstance().setRemoteMode(false);
                    model.setSuccessful(true);
                    emitter.onNext(model);
                });
    }
}
