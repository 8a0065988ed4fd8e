package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanFilterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The CAN id filter: switched on for the comma separated ids in spot, or off. The CAN bus
 * controller shows only the filtered ids' frames while it is on.
 */
@Controller(name = "canFilterController")
@RequiresDataModel(CanFilterDataModel.class)
public class DefaultCanFilterControllerImpl extends AbstractDetectionController<CanFilterDataModel>
        implements RmiCanFilterController {

    @Override
    public DataModelObservable<CanFilterDataModel> setActive(final String spot, final boolean active) {
        return DataModelObservable.<CanFilterDataModel>put(emitter -> {
            CanFilterDataModel model = $model();
            boolean on = active && spot != null && !spot.trim().isEmpty();
            model.setCanFilterIds(on ? new ArrayList<>(Arrays.asList(spot.trim().split("\\s*,\\s*"))) : new ArrayList<>());
            model.setSuccessful(true);
            emitter.onNext(model);
            emitter.onComplete();
        }).transform(new RemoteConversationFunc<CanFilterDataModel>() {
            @Override
            protected void accept(CanFilterDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new CanFilterControllerHandler.Methods.SetActiveMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }
}
