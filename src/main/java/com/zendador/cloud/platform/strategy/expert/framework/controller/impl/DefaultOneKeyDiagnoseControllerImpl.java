/*
 * Handles one-key diagnosis: it reads vehicle info and DTC items from the remote side, filters the
 * DTCs by assembly style, and tracks a single selected DTC. The two selection methods first update
 * the shared model and emit it. A RemoteConversationFunc then sends a small model holding only
 * that choice to the remote side. selectAssemblyStyle filters the items loaded by
 * readVehicleDtcInfo and skips its send in remote meeting mode, while selectVehicleDtcItem always
 * sends.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(value = OneKeyDiagnoseDataModel.class)
@Controller(name = "oneKeyDiagnoseController")
public class DefaultOneKeyDiagnoseControllerImpl extends DefaultController<OneKeyDiagnoseDataModel> implements RmiOneKeyDiagnoseController {

    public DefaultOneKeyDiagnoseControllerImpl() {
        super();
        // The data model is executed once here, when the controller is constructed, before any
        // observable below runs.
        getDataModel().execute();
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        return DataModelObservable.put(emitter -> {

            OneKeyDiagnoseDataModel model = $model();
            // The reading flag is set before the request is sent and is cleared in onResponse.
            model.setReading(true);

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod())
                    .get();

            ConversationFactory.ConversationGenerator.obtainRemote()
                    .get()
                    .send(message, new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(OneKeyDiagnoseDataModel response) {
                            $model().setReading(false);
                            // The response's vehicle info and DTC items are copied onto the shared
                            // model, which is then emitted.
                            $model().setResult(response);
                            $model().setVehicleInfoEntities(response.getVehicleInfoEntities());
                            $model().setDtcItems(response.getDtcItems());
                            emitter.onNext($model());
                        }
                    }, 2 * 60 * 1000);
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(int style) {
        return DataModelObservable.<OneKeyDiagnoseDataModel>put(emitter -> {
            // A new list is built on each call, and null source items give an empty list. Example:
            // items with styles 1, 2 and 1, filtered with style 1, keep the first and third items.
            List<DtcInfoEntity> selectedDtcItems = new ArrayList<>();
            List<DtcInfoEntity> srcDtcItems = $model().getDtcItems();
            if (srcDtcItems != null) {
                for (DtcInfoEntity dtcInfoEntity : srcDtcItems) {
                    if (dtcInfoEntity.style == style) {
                        selectedDtcItems.add(dtcInfoEntity);
                    }
                }
            }
            $model().setSelectedAssemblyStyle(style);
            $model().setSelectedDtcItems(selectedDtcItems);
            // Successful is set to true even when no item matches the style.
            $model().setSuccessful(true);

            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void accept(OneKeyDiagnoseDataModel data) {

                // In remote meeting mode nothing is sent; the local selection made above still
                // stands.
                if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                    return;
                }

                // A new model carrying only the flag and the style is sent, not the DTC lists.
                OneKeyDiagnoseDataModel model = new OneKeyDiagnoseDataModel();
                model.setSuccessful(true);
                model.setSelectedAssemblyStyle(data.getSelectedAssemblyStyle());

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectAssemblyStyleMethod(model))
                        .get();
                // This send is given no callback or timeout, so no response is handled here.
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(final DtcInfoEntity dtcInfoEntity) {
        return DataModelObservable.<OneKeyDiagnoseDataModel>put(emitter -> {
            $model().setSelectedDtcItem(dtcInfoEntity);

            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void accept(OneKeyDiagnoseDataModel data) {

                // Unlike selectAssemblyStyle, there is no meeting-mode check, so the selected item
                // is sent every time.
                OneKeyDiagnoseDataModel model = new OneKeyDiagnoseDataModel();
                model.setSuccessful(true);
                model.setSelectedDtcItem(data.getSelectedDtcItem());

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectVehicleDtcItemMethod(model))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

}
