package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAssistantControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Controller registered as "assistantController". It builds a remote assistance request from
 * stored device settings and the car box selection, then sends it to the user's client, as the
 * VHG's assistant does; the technician also sends the assistance status to the partner.
 */
@Controller(name = "assistantController")
@RequiresDataModel(AssistantDataModel.class)
public class DefaultAssistantControllerImpl extends DefaultVHGAssistantControllerImpl {

    /**
     * The new status of the assistance goes to the partner; the model holds it at once.
     */
    @Override
    public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode status) {
        return DataModelObservable.put(emitter -> {
            $model().setStatus(status.getCode());
            AssistantDataModel model = new AssistantDataModel();
            model.setStatus(status.getCode());
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                    new AssistantControllerHandler.Methods.UpdateStatusMethod(model)).get();
            remoteMessage.setNeedCallback(false);
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ResponseMessageCallback(emitter) {
                @Override
                public void onSuccessMessage(RemoteMessage entity) {
                    $model().setSuccessful(true);
                    emitter.onNext($model());
                }
            });
        });
    }
}
