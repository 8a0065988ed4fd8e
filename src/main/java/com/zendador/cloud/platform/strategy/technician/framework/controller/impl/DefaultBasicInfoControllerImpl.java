package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * The product's basic information as the connected ECU reports it through the car box.
 */
@Controller(name = "productBasicInfoController")
@RequiresDataModel(BasicInfoDataModel.class)
@RequiresRoleModule(power = PowerType.EngineCar)
public class DefaultBasicInfoControllerImpl extends AbstractDetectionController<BasicInfoDataModel>
        implements RmiBasicInfoController {

    @Override
    public DataModelObservable<BasicInfoDataModel> readBasicInfo() {
        return DataModelObservable.<BasicInfoDataModel>put(emitter ->
                $carbox().getBasicInfoAction().readBasicInfo().execute(new DefaultCarBoxResultConsumer<BasicInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(BasicInfoJsonResult result) {
                        super.onSuccessful(result);
                        $model().setInfos(result.infos);
                    }
                })
        ).transform(new RemoteConversationFunc<BasicInfoDataModel>() {
            @Override
            protected void accept(BasicInfoDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }
}
