/*
 * Reads a product's basic information from the remote side and stores it in the bound
 * BasicInfoDataModel. readBasicInfo sends a ReadBasicInfoMethod message carrying no model data,
 * then on reply records the result and the returned info source in $model() and emits it. The
 * class is annotated with the EngineCar power type as its required role module.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(BasicInfoDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
@Controller(name = "productBasicInfoController")
public class DefaultBasicInfoControllerImpl extends DefaultController<BasicInfoDataModel>
        implements RmiBasicInfoController {

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.put(emitter -> {

            RemoteMessage remoteMessage=ConversationFactory.RemoteMessageGenerator.create(
                    new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod()).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(BasicInfoDataModel entity) {
                  $model().setResult(entity);
                  // Unlike the annual survey check, a failed reply does not return early: it is
                  // flagged as an alert, setInfos still runs with whatever source the reply
                  // carries, and the model is emitted once either way.
                  if(!entity.isSuccessful()){
                      $model().setMessageType(DataModel.MessageType.Alert);
                  }
                  $model().setInfos(entity.getSource());
                  emitter.onNext($model());
                }
            });
        });
    }
}
