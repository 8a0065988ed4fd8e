/*
 * Backs the assistant's AssistantDataModel with four operations, each returning a
 * DataModelObservable. initDataModel hands back the base controller's model stream. loadDeviceInfo
 * fills device details from locally stored target information. request only marks the model
 * successful. updateStatus records a conversation status locally and also forwards it to the
 * remote side. The last three emit the shared $model() instance after changing it.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(AssistantDataModel.class)
@Controller(name = "assistantController")
public class DefaultAssistantControllerImpl extends DefaultController<AssistantDataModel>
        implements RmiAssistantController {

    @Override
    public DataModelObservable<AssistantDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<AssistantDataModel> loadDeviceInfo() {
        return DataModelObservable.put(emitter -> {
            // Device info is read from PreferenceSettings as a DiagnoseEcuInfoCompat and converted
            // into a DeviceInfoEntity; no remote message is sent, so the result depends only on
            // stored state.
            DeviceInfoEntity deviceInfoEntity = DiagnoseEcuInfoCompatConverter
                    .convertToDeviceInfo(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));

            $model().setDeviceInfo(deviceInfoEntity);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> request(String phase, String instruction) {
        return DataModelObservable.put(emitter -> {
            // Succeeds immediately with no remote exchange.
            $model().setSuccessful(true);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode status) {
        return DataModelObservable.put(emitter -> {
            // The status code goes into the local model first, then into a fresh
            // AssistantDataModel, so the outgoing message carries only the status rather than the
            // whole local model.
            $model().setStatus(status.getCode());
            AssistantDataModel model=new AssistantDataModel();
            model.setStatus(status.getCode());
            RemoteMessage remoteMessage= ConversationFactory.RemoteMessageGenerator.create(
                    new AssistantControllerHandler.Methods.UpdateStatusMethod(model)).get();
            // The message is marked as not needing a callback, yet the ResponseMessageCallback
            // below still sets successful and emits when a success message arrives.
            remoteMessage.setNeedCallback(false);
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage,new ResponseMessageCallback(emitter){
                @Override
                public void onSuccessMessage(RemoteMessage entity) {
                    $model().setSuccessful(true);
                    emitter.onNext($model());
                }
            });
        });
    }
}
