package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * The DBC file chosen for decoding the CAN frames: its name and the MD5 of its content are kept on
 * the CAN bus data model and sent to the remote partner.
 */
@Controller(name = "dbcFileController")
@RequiresDataModel(CanBusDataModel.class)
public class DefaultCanDbcFileControllerImpl extends AbstractDetectionController<CanBusDataModel>
        implements RmiCanDbcFileController {

    @Override
    public DataModelObservable<CanBusDataModel> selectDbcFile(final String name, final String md5) {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            CanBusDataModel model = $model();
            boolean chosen = name != null && !name.isEmpty();
            model.setDbcFileName(chosen ? name : null);
            model.setDbcFileUrl(chosen ? md5 : null);
            model.setSuccessful(chosen);
            emitter.onNext(model);
            emitter.onComplete();
        }).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DbcFileControllerHandler.Methods.OpenMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }
}
