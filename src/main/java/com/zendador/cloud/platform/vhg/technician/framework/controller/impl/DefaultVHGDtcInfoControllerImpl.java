/*
 * Runs the diagnostic trouble code (DTC) screens against the VHG fault-code service: reading,
 * clearing and selecting codes, reading freeze frames, closing the open item, and fetching parts,
 * functions and fault phenomena for a code. Each of the six DTC operations returns a
 * DataModelObservable. Its source lambda edits the DtcInfoDataModel from $model(); the
 * service-backed ones queue a request on $service() and push the model to the emitter from the
 * callback. Two chained transforms then send a RemoteMessage for that operation over the remote
 * conversation and pass the model to the delegate field. The parts, function and phenomena lookups
 * skip both remote stages and report only to an ExecuteConsumer.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDtcControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * Registered under the controller name dtcController, gated on the DtcCode power and bound to a
 * DtcInfoDataModel. It implements RmiDtcController on top of the VHG detection controller base
 * typed to that model. Every callback below fetches the model again through $model() or
 * getDataModel() instead of capturing the outer local, so its writes go to whatever model those
 * accessors return when the response arrives.
 */
@RequiresDataModel(DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
@Controller(name = "dtcController")
public class DefaultVHGDtcInfoControllerImpl
        extends VHGAbstractDetectionController<DtcInfoDataModel>
        implements RmiDtcController {

    /**
     * There is one delegate per controller instance, built around this controller. It is the last
     * stage for readDtc, clearDtc, selectDtcItem, readFreezeFrame and readSubFreezeFrame.
     * closeItem and the three lookup methods never call it.
     */
    DefaultDtcControllerDelegate delegate = new DefaultDtcControllerDelegate(this);

    @Override
    public void initDtcType(List<DtcType> dtcTypes, List<DtcType> protocolDtcTypes) {
    }

    /**
     * Loads every fault code of one DTC type into the model's source list, stamping each entity
     * with that type, and then runs the remote and delegate stages.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc(final DtcType dtcType) {
        // The chain order matters. The emitter's value goes first to the RemoteConversationFunc
        // stage, which sends the ReadDtc message, and then to the SupportDataModelFunc stage,
        // which hands it to the delegate.
        return DataModelObservable.<DtcInfoDataModel>put(
                        emitter -> {
                            DtcInfoDataModel dataModel = $model();
                            // Runs before the request is queued, so whatever clearModel does to
                            // the model is finished before any entity from this response is
                            // appended.
                            ObservableModelAssistant.clearModel(dataModel);

                            // The type is sent as its enum ordinal in decimal text. A DtcType
                            // constant declared third (ordinal 2) becomes the string "2", so
                            // reordering the DtcType constants changes what the service receives.
                            $service().put($vhgApi().faultCodeAction().getFaultCode(String.valueOf(dtcType.ordinal()))).execute(
                                    new Callback<ResponseResult<List<DtcInfoEntity>>>() {
                                        @Override
                                        public void onSuccess(ResponseResult<List<DtcInfoEntity>> result) {
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                            // When the request succeeds but carries no data, the
                                            // loop is skipped and the read still counts as
                                            // successful with an empty list.
                                            if (result.isSuccessful()) {
                                                if (result.getData() != null) {
                                                    for (DtcInfoEntity dtcInfoEntity : result.getData()) {
                                                        // The service entities carry no DtcType of their
                                                        // own. Stamping the requested type keeps codes of
                                                        // different types apart after they are appended.
                                                        dtcInfoEntity.setDtcType(dtcType);
                                                        dataModel.appendSourceItem(dtcInfoEntity);
                                                        // sourceNum grows by one per appended entity. For
                                                        // example, with sourceNum at 0 after clearModel, a
                                                        // response of three codes leaves it at 3.
                                                        dataModel.setSourceNum(dataModel.getSourceNum() + 1);
                                                    }
                                                }
                                                // An empty message marks a plain success. The
                                                // message type is left as it was, and only the
                                                // failure branches set it.
                                                dataModel.setSuccessful(true);
                                                dataModel.setMessage("");
                                            } else {
                                                dataModel.setSuccessful(false);
                                                // A failed read is shown as a Toast, not the Alert
                                                // that the other operations use.
                                                dataModel.setMessageType(DataModel.MessageType.Toast);
                                                dataModel.setMessage(result.getMsg());
                                            }

                                            // An exception thrown downstream of onNext, in the
                                            // remote or delegate stage, is routed to onError so
                                            // that it does not escape into the service callback.
                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                        }

                                        @Override
                                        public void onFailure(ErrorResult error) {
                                            // A transport or service error, as opposed to an
                                            // unsuccessful result, reports the ErrorResult's
                                            // display message instead of a server msg.
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();

                                            dataModel.setSuccessful(false);
                                            dataModel.setMessageType(DataModel.MessageType.Toast);
                                            dataModel.setMessage(error.getDisplayMessage());

                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                        }
                                    }
                            );

                        }
                )
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // withResponse() builds the ReadDtc message so that a reply is expected,
                        // and the message wraps the same model instance that was just filled in.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadDtcMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                })
                .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // The original dtcType argument is passed along with the model, so the
                        // delegate sees the requested type even when the response was empty.
                        delegate.acceptReadDtc(dtcType, dataModel);
                    }
                });
    }

    /**
     * Clears the fault codes of one DTC type on the service and reports the outcome. This
     * operation calls onComplete after its single value.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> clearDtc(DtcType dtcType) {
        return DataModelObservable.<DtcInfoDataModel>put(
                        emitter -> {

                            DtcInfoDataModel dataModel = $model();
                            // Freeze frames and xsets are dropped before the request, but the
                            // source list stays as it was. So after a clear, the stale code list
                            // is still in the model until a new read runs.
                            dataModel.setFreezeFrames(null);
                            dataModel.setXsets(null);

                            // As in readDtc, the type travels as its ordinal in decimal text.
                            $service().put($vhgApi().faultCodeAction().clearFaultCode(String.valueOf(dtcType.ordinal()))).execute(
                                    new Callback<ResponseResult<Object>>() {
                                        @Override
                                        public void onSuccess(ResponseResult<Object> result) {
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                            if (result.isSuccessful()) {
                                                dataModel.setSuccessful(true);
                                                // A successful clear gets a fixed English
                                                // confirmation shown as a Toast. A failure is shown
                                                // as an Alert, so the user must dismiss it.
                                                dataModel.setMessage("Clear DTC Successful!");
                                                dataModel.setMessageType(DataModel.MessageType.Toast);
                                            } else {
                                                dataModel.setSuccessful(false);
                                                dataModel.setMessage(result.getMsg());
                                                dataModel.setMessageType(DataModel.MessageType.Alert);
                                            }
                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                            // Runs even when onNext failed and onError was already
                                            // signalled. What a completion after an error does is
                                            // up to the emitter implementation.
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onFailure(ErrorResult error) {
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                            dataModel.setSuccessful(false);
                                            dataModel.setMessage(error.getDisplayMessage());
                                            dataModel.setMessageType(DataModel.MessageType.Alert);

                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                            emitter.onComplete();
                                        }
                                    }
                            );
                        }
                )
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // Sends a ClearDtc message built from the updated model and expects a
                        // reply.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                })
                .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // appceptClearDtc is the delegate's hook for the clear result and gets the
                        // requested type with the model.
                        delegate.appceptClearDtc(dtcType, dataModel);
                    }
                });
    }

    /**
     * Selects one code from the current source list by id, then replaces it with the detailed
     * entity fetched from the service.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(String sourceId) {
        return DataModelObservable.<DtcInfoDataModel>put(
                        emitter -> {

                            DtcInfoDataModel dataModel = $model();
                            // Resets the previous selection and its detail data first, so a failed
                            // lookup never leaves the earlier code shown as selected.
                            dataModel.setSelectedItem(null);
                            dataModel.setFreezeFrames(null);
                            dataModel.setXsets(null);
                            // The requested id is stored even when no entity matches, so the
                            // remote and delegate stages still see which id was asked for.
                            dataModel.setSelectedItemId(sourceId);

                            for (DtcInfoEntity entity : dataModel.getSource()) {
                                // Ids match ignoring case, and only the first match counts because
                                // of the break. For example, a source id "p0301" is selected by
                                // the argument "P0301".
                                if (entity.id.equalsIgnoreCase(sourceId)) {
                                    dataModel.setSelectedItem(entity);
                                    break;
                                }
                            }
                            // An id missing from the list, including when the list is empty,
                            // yields an Alert with the localized invalid-code message. No service
                            // request is made in that case, and the model still goes on through
                            // the remote and delegate stages.
                            if (dataModel.getSelectedItem() == null) {
                                dataModel.setSuccessful(false);
                                dataModel.setMessage(getContext().getString(R.string.dialog_message_invalid_dtc_code));
                                dataModel.setMessageType(DataModel.MessageType.Alert);
                                emitter.onNext(dataModel);
                                return;
                            }
                            $service().put($vhgApi().faultCodeAction().getFaultCodeDetail(sourceId))
                                    .execute(
                                            new Callback<ResponseResult<DtcInfoEntity>>() {
                                                @Override
                                                public void onSuccess(ResponseResult<DtcInfoEntity> result) {
                                                    DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                                    if (result.isSuccessful()) {
                                                        DtcInfoEntity item = result.getData();
                                                        // The local match is overwritten by the service's
                                                        // entity. If a successful response carries null
                                                        // data, selectedItem becomes null again, which the
                                                        // delegate stage below covers.
                                                        dataModel.setSelectedItem(item);
                                                        dataModel.setSuccessful(true);
                                                    } else {
                                                        // On an unsuccessful result, the locally matched
                                                        // entity stays selected and only the flag and
                                                        // message mark the failure.
                                                        dataModel.setSuccessful(false);
                                                        dataModel.setMessage(result.getMsg());
                                                        dataModel.setMessageType(DataModel.MessageType.Alert);
                                                    }
                                                    try {
                                                        emitter.onNext(dataModel);
                                                    } catch (Exception e) {
                                                        emitter.onError(e);
                                                    }
                                                    emitter.onComplete();
                                                }

                                                @Override
                                                public void onFailure(ErrorResult error) {
                                                    DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                                    dataModel.setSuccessful(false);
                                                    dataModel.setMessage(error.getDisplayMessage());
                                                    dataModel.setMessageType(DataModel.MessageType.Alert);
                                                    try {
                                                        emitter.onNext(dataModel);
                                                    } catch (Exception e) {
                                                        emitter.onError(e);
                                                    }
                                                    emitter.onComplete();
                                                }
                                            }
                                    );

                        }
                )
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // Sends a SelectDtcItem message with the model, which now holds either the
                        // detailed entity or the failure state.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                })
                .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        DtcInfoEntity model = dataModel.getSelectedItem();
                        // A null selection is swapped for an empty DtcInfoEntity, so
                        // appceptSelectDtcItem always receives a non-null entity even after an
                        // invalid id or an empty detail response.
                        model = model == null ? new DtcInfoEntity() : model;

                        delegate.appceptSelectDtcItem(model, dataModel);
                    }
                });
    }

    /**
     * Reloads the code list of one DTC type through the same getFaultCode request as readDtc, then
     * routes it through the freeze-frame message and delegate hook.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame(DtcType type) {
        return DataModelObservable.<DtcInfoDataModel>put(
                        emitter -> {

                            DtcInfoDataModel dataModel = $model();
                            // The model is cleared before the request, as in readDtc, so the list
                            // holds only this response's entities.
                            ObservableModelAssistant.clearModel(dataModel);
                            $service().put($vhgApi().faultCodeAction().getFaultCode(String.valueOf(type.ordinal()))).execute(
                                    new Callback<ResponseResult<List<DtcInfoEntity>>>() {
                                        @Override
                                        public void onSuccess(ResponseResult<List<DtcInfoEntity>> result) {
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                            if (result.isSuccessful()) {
                                                if (result.getData() != null) {
                                                    // Entities are stamped and appended as in readDtc,
                                                    // but sourceNum is not updated here. Any code
                                                    // reading sourceNum after this call sees the value
                                                    // clearModel left behind.
                                                    for (DtcInfoEntity entity : result.getData()) {
                                                        entity.setDtcType(type);
                                                        dataModel.appendSourceItem(entity);
                                                    }
                                                    dataModel.setSuccessful(true);
                                                    dataModel.setMessage("");
                                                } else {
                                                    // Unlike readDtc, a successful response with null
                                                    // data is treated as a failure and shown as an Alert
                                                    // carrying the server's msg.
                                                    dataModel.setSuccessful(false);
                                                    dataModel.setMessage(result.getMsg());
                                                    dataModel.setMessageType(DataModel.MessageType.Alert);
                                                }
                                            } else {
                                                dataModel.setSuccessful(false);
                                                dataModel.setMessage(result.getMsg());
                                                dataModel.setMessageType(DataModel.MessageType.Alert);
                                            }
                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onFailure(ErrorResult error) {
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                            dataModel.setSuccessful(false);
                                            dataModel.setMessage(error.getDisplayMessage());
                                            dataModel.setMessageType(DataModel.MessageType.Alert);
                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                            emitter.onComplete();
                                        }
                                    }
                            );
                        }
                )
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {

                        // Sends a ReadFreezeFrame message with the refreshed list and expects a
                        // reply.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadFreezeFrameMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);

                    }
                })
                .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // The type argument is forwarded unchanged with the model to
                        // appceptReadFreezeFrame.
                        delegate.appceptReadFreezeFrame(type, dataModel);
                    }
                });
    }

    /**
     * Fetches the detailed entity for one id, including its children, without needing that id in
     * the current source list.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(String id) {
        return DataModelObservable.<DtcInfoDataModel>put(
                        emitter -> {
                            DtcInfoDataModel dataModel = $model();
                            // The id is recorded before the request, so a failed fetch still
                            // leaves the requested id in selectedItemId.
                            dataModel.setSelectedItemId(id);
                            $service().put($vhgApi().faultCodeAction().getFaultCodeDetail(id)).execute(
                                    new Callback<ResponseResult<DtcInfoEntity>>() {
                                        @Override
                                        public void onSuccess(ResponseResult<DtcInfoEntity> result) {
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                            if (result.isSuccessful()) {
                                                DtcInfoEntity entity = result.getData();
                                                // The entity is stored before the null check, so a
                                                // successful response with null data clears any
                                                // earlier selection and is then reported as a parse
                                                // failure.
                                                dataModel.setSelectedItem(entity);

                                                if (entity == null) {
                                                    dataModel.setSuccessful(false);
                                                    dataModel.setMessage("Parse data object failure.");
                                                    dataModel.setMessageType(DataModel.MessageType.Alert);
                                                } else {
                                                    dataModel.setSuccessful(true);
                                                    // The Toast reports how many child entities came
                                                    // back, with a null child list counted as zero. For
                                                    // example, four children give "Load child object
                                                    // count: 4".
                                                    dataModel.setMessage("Load child object count: " + (entity.childs == null ? 0 : entity.childs.size()));
                                                    dataModel.setMessageType(DataModel.MessageType.Toast);
                                                }
                                            } else {
                                                dataModel.setSuccessful(false);
                                                dataModel.setMessage(result.getMsg());
                                                dataModel.setMessageType(DataModel.MessageType.Alert);
                                            }

                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onFailure(ErrorResult error) {
                                            DtcInfoDataModel dataModel = DefaultVHGDtcInfoControllerImpl.this.$model();
                                            dataModel.setSuccessful(false);
                                            dataModel.setMessage(error.getDisplayMessage());
                                            dataModel.setMessageType(DataModel.MessageType.Alert);
                                            try {
                                                emitter.onNext(dataModel);
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                            emitter.onComplete();
                                        }
                                    }
                            );
                        }
                )
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // Sends a ReadSubFreezeFrame message built from the model after the detail
                        // fetch.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                })
                .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        DtcInfoEntity model = dataModel.getSelectedItem();
                        // As in selectDtcItem, a null entity becomes an empty DtcInfoEntity, so
                        // the delegate hook never receives null.
                        model = model == null ? new DtcInfoEntity() : model;

                        delegate.appceptReadSubFreezeFrame(model, dataModel);
                    }
                });
    }

    /**
     * Closes the open code locally and notifies the remote side. It makes no service request and
     * has no delegate stage.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> closeItem() {
        return DataModelObservable.<DtcInfoDataModel>put(
                        emitter -> {
                            DtcInfoDataModel dataModel = $model();
                            // All four selection-related fields are reset, leaving the source list
                            // and the status fields of the model untouched.
                            dataModel.setFreezeFrames(null);
                            dataModel.setXsets(null);
                            dataModel.setSelectedItem(null);
                            dataModel.setSelectedItemId(null);

                            emitter.onNext(dataModel);
                        }
                )
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // The remote side is sent a freshly built model whose only set field is
                        // the success flag, not the controller's model with its remaining list and
                        // message.
                        DtcInfoDataModel model = new DtcInfoDataModel();
                        model.setSuccessful(true);

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.CloseItemMethod(model))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * 获取零部件，方法名：getPartsList
     */
    @Override
    public void getPartsList(ExecuteConsumer<DtcInfoDataModel> consumer, String code) {
        $service()
                .put(new DtcActionImpl().getPartsList(code))
                .execute(
                        new Callback<ResponseResult<List<PartsAndFailureModeBean>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<PartsAndFailureModeBean>> result) {
                                // The model comes from getDataModel().execute() here rather than
                                // $model(), and it is fetched again inside each callback.
                                DtcInfoDataModel dataModel = getDataModel().execute();

                                // With no else branch, an unsuccessful result reaches the consumer
                                // with the model's flag, message and parts bean unchanged from
                                // whatever they held before.
                                if (result.isSuccessful()) {
                                    dataModel.setSuccessful(true);
                                    dataModel.setPartsBean(result.getData());
                                    dataModel.setMessage(result.getMsg());
                                }
                                try {
                                    // A consumer exception is only printed. The callback returns
                                    // normally, and the failure is not signalled anywhere else.
                                    consumer.accept(dataModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult error) {
                                DtcInfoDataModel dataModel = getDataModel().execute();

                                dataModel.setSuccessful(false);
                                // The service's display message replaces any previous message,
                                // while the parts bean is left as it was.
                                dataModel.setMessage(error.getDisplayMessage());
                                try {
                                    consumer.accept(dataModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }


    /**
     * 获取功能， 方法名：getFunction
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> consumer) {
        // The returned observable's source lambda queues the function-list request through
        // ServiceApiManager.getInstance() instead of $service(). Both callbacks report only to the
        // consumer and never touch the emitter, so subscribers get the data through the consumer.
        return DataModelObservable.<DtcInfoDataModel>put(
                        emitter -> ServiceApiManager.getInstance()
                                .put(new DtcActionImpl().getFunctionList())
                                .execute(
                                        new Callback<ResponseResult<List<DtcFunctionBean>>>() {
                                            @Override
                                            public void onSuccess(ResponseResult<List<DtcFunctionBean>> result) {
                                                DtcInfoDataModel dataModel = getDataModel().execute();

                                                // As in getPartsList, an unsuccessful result passes
                                                // the model to the consumer with its earlier flag,
                                                // message and function list untouched.
                                                if (result.isSuccessful()) {
                                                    dataModel.setSuccessful(true);
                                                    dataModel.setDtcFunctionBean(result.getData());
                                                    dataModel.setMessage(result.getMsg());
                                                }
                                                try {
                                                    consumer.accept(dataModel);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(ErrorResult error) {
                                                DtcInfoDataModel dataModel = getDataModel().execute();
                                                // The failure flag and display message are written
                                                // to the model fetched here, and the consumer is
                                                // then handed the result of another
                                                // getDataModel().execute() call.
                                                dataModel.setSuccessful(false);
                                                dataModel.setMessage(error.getDisplayMessage());
                                                try {
                                                    consumer.accept(getDataModel().execute());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                )
                );
    }

    /**
     * Fetches the fault phenomena for one id with a new DtcActionImpl and reports only to the
     * consumer. Success stores the list and the server's message on the model.
     */
    @Override
    public void getFaultPhenomena(String id, ExecuteConsumer<DtcInfoDataModel> consumer) {
        $service()
                .put(new DtcActionImpl().getFaultPhenomenaList(id))
                .execute(
                        new Callback<ResponseResult<List<DtcFaultPhenomenaBean>>>() {
                            @Override
                            public void onSuccess(ResponseResult<List<DtcFaultPhenomenaBean>> result) {
                                DtcInfoDataModel dataModel = getDataModel().execute();

                                // An unsuccessful result sets nothing, so the consumer sees the
                                // model's earlier state, including any phenomena from a previous
                                // call.
                                if (result.isSuccessful()) {
                                    dataModel.setSuccessful(true);
                                    dataModel.setDtcFaultPhenomenaBean(result.getData());
                                    dataModel.setMessage(result.getMsg());
                                }
                                try {
                                    consumer.accept(dataModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult error) {
                                DtcInfoDataModel dataModel = getDataModel().execute();

                                // A request error marks the model as failed with the display
                                // message and keeps the previous phenomena list.
                                dataModel.setSuccessful(false);
                                dataModel.setMessage(error.getDisplayMessage());
                                try {
                                    // Consumer exceptions are printed and swallowed, as in the
                                    // other two lookups.
                                    consumer.accept(dataModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }
}
