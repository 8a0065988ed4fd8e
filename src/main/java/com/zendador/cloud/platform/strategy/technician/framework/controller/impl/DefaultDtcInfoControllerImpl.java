package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

import io.reactivex.Observable;

/**
 * The technician's trouble codes: read and clear on the connected ECU through the car box, select
 * an item locally, and the parts, functions and fault phenomena of a code from the DTC service.
 * Each box result also goes to the remote partner while an assistance is on.
 */
@RequiresDataModel(DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
@Controller(name = "dtcController")
public class DefaultDtcInfoControllerImpl
        extends AbstractDetectionController<DtcInfoDataModel>
        implements RmiDtcController {

    @Override
    public void initDtcType(List<DtcType> selectDtcTypeList, List<DtcType> selectableDtcTypeList) {
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc(final DtcType dtcType) {
        return readCodes(dtcType, false);
    }

    /**
     * The box keeps the freeze frames with the codes it reads: the list is read as for readDtc.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame(final DtcType dtcType) {
        return readCodes(dtcType, true);
    }

    private DataModelObservable<DtcInfoDataModel> readCodes(final DtcType dtcType, final boolean freezeFrame) {
        return DataModelObservable.<DtcInfoDataModel>put(emitter -> {
            DtcInfoDataModel dataModel = $model();
            ObservableModelAssistant.clearModel(dataModel);
            dataModel.setSelectedDtcType(dtcType);
            dataModel.setDtcStyle(dtcType.getTypeName());

            $carbox().getDtcInfoAction().readDtc(dtcType).execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                @Override
                public void onSuccessful(DtcInfoJsonResult result) {
                    super.onSuccessful(result);
                    DtcInfoDataModel model = $model();
                    if (result.infos != null) {
                        for (DtcInfoEntity entity : result.infos) entity.setDtcType(dtcType);
                    }
                    model.setDtcItems(result.infos);
                }
            });
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                send(freezeFrame ? new DtcControllerHandler.Methods.ReadFreezeFrameMethod(dataModel)
                        : new DtcControllerHandler.Methods.ReadDtcMethod(dataModel));
            }
        });
    }

    /**
     * On success the codes of the cleared type leave the list; freeze frames and xsets go at once.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> clearDtc(final DtcType dtcType) {
        return DataModelObservable.<DtcInfoDataModel>put(emitter -> {
            DtcInfoDataModel dataModel = $model();
            dataModel.setFreezeFrames(null);
            dataModel.setXsets(null);

            $carbox().getDtcInfoAction().clearDtc(dtcType).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                @Override
                public void onSuccessful(JsonResult result) {
                    super.onSuccessful(result);
                    $model().setDtcItems(null);
                }
            });
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                send(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel));
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(final String dtcId) {
        return DataModelObservable.<DtcInfoDataModel>put(emitter -> {
            DtcInfoDataModel dataModel = $model();
            dataModel.setSelectedItem(null);
            dataModel.setFreezeFrames(null);
            dataModel.setXsets(null);
            dataModel.setSelectedItemId(dtcId);

            for (DtcInfoEntity entity : dataModel.getSource()) {
                if (entity.id != null && entity.id.equalsIgnoreCase(dtcId)) {
                    dataModel.setSelectedItem(entity);
                    break;
                }
            }
            boolean found = dataModel.getSelectedItem() != null;
            dataModel.setSuccessful(found);
            dataModel.setMessageAlert(!found);
            dataModel.setMessage(found ? "" : getContext().getString(R.string.dialog_message_invalid_dtc_code));
            emitter.onNext(dataModel);
            emitter.onComplete();
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                send(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel));
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(final String dtcId) {
        return DataModelObservable.<DtcInfoDataModel>put(emitter -> {
            DtcInfoDataModel dataModel = $model();
            dataModel.setSelectedItemId(dtcId);
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
            emitter.onComplete();
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                send(new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod(dataModel));
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> closeItem() {
        return DataModelObservable.<DtcInfoDataModel>put(emitter -> {
            DtcInfoDataModel dataModel = $model();
            dataModel.setFreezeFrames(null);
            dataModel.setXsets(null);
            dataModel.setSelectedItem(null);
            dataModel.setSelectedItemId(null);
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
            emitter.onComplete();
        }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
            @Override
            protected void accept(DtcInfoDataModel dataModel) {
                DtcInfoDataModel model = new DtcInfoDataModel();
                model.setSuccessful(true);
                send(new DtcControllerHandler.Methods.CloseItemMethod(model));
            }
        });
    }

    private void send(com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod method) {
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }

    /**
     * 获取零部件
     */
    @Override
    public void getPartsList(ExecuteConsumer<DtcInfoDataModel> consumer, String code) {
        request(new DtcActionImpl().getPartsList(code), consumer, (model, data) -> model.setPartsBean(data));
    }

    /**
     * 获取功能
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> consumer) {
        return DataModelObservable.<DtcInfoDataModel>put(emitter ->
                request(new DtcActionImpl().getFunctionList(), consumer, (model, data) -> model.setDtcFunctionBean(data), model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                }));
    }

    /**
     * 获取故障现象
     */
    @Override
    public void getFaultPhenomena(String code, ExecuteConsumer<DtcInfoDataModel> consumer) {
        request(new DtcActionImpl().getFaultPhenomenaList(code), consumer, (model, data) -> model.setDtcFaultPhenomenaBean(data));
    }

    private interface Setter<T> {
        void set(DtcInfoDataModel model, T data);
    }

    /** One DTC service request: its data goes into the model, which the consumer receives either way. */
    private <T> void request(Observable<ResponseResult<T>> observable, ExecuteConsumer<DtcInfoDataModel> consumer, Setter<T> setter) {
        request(observable, consumer, setter, null);
    }

    private <T> void request(Observable<ResponseResult<T>> observable, ExecuteConsumer<DtcInfoDataModel> consumer, Setter<T> setter, ExecuteConsumer<DtcInfoDataModel> after) {
        ServiceApiManager.getInstance().put(observable).execute(new Callback<ResponseResult<T>>() {
            @Override
            public void onSuccess(ResponseResult<T> result) {
                DtcInfoDataModel model = getDataModel().execute();
                model.setSuccessful(result.isSuccessful());
                model.setMessage(result.getMsg());
                if (result.isSuccessful()) setter.set(model, result.getData());
                deliver(consumer, model);
                if (after != null) deliver(after, model);
            }

            @Override
            public void onFailure(ErrorResult error) {
                DtcInfoDataModel model = getDataModel().execute();
                model.setSuccessful(false);
                model.setMessage(error.getDisplayMessage());
                deliver(consumer, model);
                if (after != null) deliver(after, model);
            }
        });
    }

    private static void deliver(ExecuteConsumer<DtcInfoDataModel> consumer, DtcInfoDataModel model) {
        try {
            consumer.accept(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
