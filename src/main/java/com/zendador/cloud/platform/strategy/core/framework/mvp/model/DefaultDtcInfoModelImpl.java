/*
 * Model for the DTC list screen. Reading DTCs, clearing them and reading freeze frames all go
 * through the injected dtcController, and each result is adjusted before the caller's consumer
 * receives it. A successful read that returns no DTC items gets a description for the DTC type as
 * an Alert message. A clear result always becomes an Alert: it keeps the controller's message if
 * one is set, and otherwise gets a text chosen by DTC type and by success. initDtcType is passed
 * straight through to the controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultDtcInfoModelImpl
        extends DefaultModel<DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.Model{


    @ControllerInject(name = "dtcController")
    protected RmiDtcController controller;

    public DefaultDtcInfoModelImpl(Context context) {
        super(context);
    }
    @Override
    public RmiDtcController getController() {
        return controller;
    }

    @Override
    public void readDtc(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer) {
        // The cast gives the lambda the ExecuteConsumer type, so the adjustment runs on each
        // result before it is handed to the caller.
        getController()
                .readDtc(dtcType)
                .execute((ExecuteConsumer<DtcInfoDataModel>) consumer1 -> {
                    // Only a successful read with an empty item list gets the description; a
                    // failed read reaches the consumer with whatever message the controller set.
                    if(consumer1.isSuccessful() && Check.isEmpty(consumer1.getDtcItems())){
                        consumer1.setMessage(ResourcesHelper.get().getDescription(getContext(),dtcType));
                        consumer1.setMessageType(DataModel.MessageType.Alert);
                    }
                    // The consumer is called in every case, whether or not the message was
                    // changed.
                    consumer.accept(consumer1);
                });
    }

    @Override
    public void clearDtc(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController()
                .clearDtc(dtcType)
                .execute((ExecuteConsumer<DtcInfoDataModel>) consumer1 -> {
                    // A message already set by the controller takes precedence over the generic
                    // clear description.
                    if(Check.isEmpty(consumer1.getMessage())){
                        consumer1.setMessage(ResourcesHelper.get().getClearDtcDescription(getContext(),dtcType,consumer1.isSuccessful()));
                    }
                    // A clear result is always shown as an Alert, whether it succeeded or failed.
                    consumer1.setMessageType(DataModel.MessageType.Alert);
                    consumer.accept(consumer1);
                });
    }

    @Override
    public void readFreezeFrame(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer) {
        getController()
                .readFreezeFrame(dtcType)
                .execute((ExecuteConsumer<DtcInfoDataModel>) consumer1 -> {
                    // Applies the same empty-result rule as readDtc, so a successful freeze-frame
                    // read with no items still shows the DTC type description.
                    if(consumer1.isSuccessful() &&Check.isEmpty(consumer1.getDtcItems())){
                        consumer1.setMessage(ResourcesHelper.get().getDescription(getContext(),dtcType));
                        consumer1.setMessageType(DataModel.MessageType.Alert);
                    }
                    consumer.accept(consumer1);
                });
    }

    /**
     * Both lists go to the controller as given; this model does not change them.
     */
    @Override
    public void initDtcType(List<DtcType> sourceList, List<DtcType> dataSource) {
        getController().initDtcType(sourceList,dataSource);
    }

}
