package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanMessageControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * Sends CAN frames through the car box: each round sends the frames in order, with the frame
 * interval between frames and the given interval between rounds, as many rounds as the data
 * model's send times. A stop ends the sending after the frame under way.
 */
@Controller(name = "canMessageController")
@RequiresDataModel(CanMessageDataModel.class)
public class DefaultCanMessageControllerImpl extends AbstractDetectionController<CanMessageDataModel>
        implements RmiCanMessageController {

    private volatile boolean stopped;

    @Override
    public DataModelObservable<CanMessageDataModel> sendCanMessage(int frameId, int frameIdType, final int interval,
                                                                    final List<CanMessageInfoEntity> messages) {
        stopped = false;
        return DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel model = $model();
            model.setInfos(messages);
            JsonResult last = null;
            int rounds = Math.max(1, model.getSendTimes());
            Integer frameInterval = model.getFrameTimeInterval();
            sending:
            for (int round = 0; round < rounds; round++) {
                if (round > 0) Thread.sleep(Math.max(0, interval));
                for (int i = 0; messages != null && i < messages.size(); i++) {
                    if (stopped) break sending;
                    if (i > 0 && frameInterval != null) Thread.sleep(Math.max(0, frameInterval));
                    last = $carbox().getCanBusAction().sendCanMessage(messages.get(i)).execute();
                    if (last == null || !last.enOK) break sending;
                }
            }
            DefaultCarBoxResultConsumer<JsonResult> consumer = new DefaultCarBoxResultConsumer<JsonResult>(emitter) { };
            if (last == null) {
                last = new JsonResult();
                last.enOK = stopped;
            }
            consumer.accept(last);
        }).transform(new RemoteConversationFunc<CanMessageDataModel>() {
            @Override
            protected void accept(CanMessageDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CanMessageControllerHandler.Methods.SendCanMessageMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<CanMessageDataModel> stopSendCanMessage() {
        stopped = true;
        return DataModelObservable.<CanMessageDataModel>put(emitter -> {
            CanMessageDataModel model = $model();
            model.setSending(false);
            model.setSuccessful(true);
            emitter.onNext(model);
            emitter.onComplete();
        }).transform(new RemoteConversationFunc<CanMessageDataModel>() {
            @Override
            protected void accept(CanMessageDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CanMessageControllerHandler.Methods.StopSendingMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }
}
