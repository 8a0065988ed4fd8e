/*
 * Drives the DTC fault code screen by sending remote requests to read codes, clear them, select
 * one, load freeze frames and close a selection, then folding each reply into the controller's
 * DtcInfoDataModel. Each request is a fresh DtcInfoDataModel carrying only the DTC style name and,
 * where needed, the selected item id. RemoteMessageGenerator wraps it in a DtcControllerHandler
 * method, and it is sent over the conversation from obtainRemote. The reply arrives in a
 * ModelMessageCallback bound to the subscriber's emitter, whose onResponse updates the
 * controller's model and calls onNext then onComplete. selectDtcItem and readSubFreezeFrame reuse
 * the DTC type stored by readDtc or readFreezeFrame; without it the style is left out of their
 * requests.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * <pre>
 *      desc   : DTC故障码
 * </pre>
 */
@RequiresDataModel(value = DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
@Controller(name = "dtcController")
public class DefaultDtcInfoControllerImpl extends DefaultController<DtcInfoDataModel> implements RmiDtcController {

    /**
     * The model is cleared when readDtc is called, before anything subscribes, whereas the
     * selected type is stored only at subscribe time. DtcStyle must be non-null because
     * getTypeName is called on it.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc(final DtcType DtcStyle) {
        // 读取DTC
        ObservableModelAssistant.clearModel($model());

        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public  void subscribe(ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                DtcInfoDataModel dataModel = $model();

                // The chosen type is kept on the model so that selectDtcItem and
                // readSubFreezeFrame can resend it with their requests.
                dataModel.setSelectedDtcType(DtcStyle);

                // The request payload is a separate DtcInfoDataModel, so only the style name is
                // sent, not the state of the controller's model.
                DtcInfoDataModel params = new DtcInfoDataModel();
                params.setDtcStyle(DtcStyle.getTypeName());

                // RemoteMessageGenerator wraps the ReadDtcMethod built from the params, and get()
                // yields the message to send.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DtcControllerHandler.Methods.ReadDtcMethod(params))
                        .get();
                // The reply is delivered to onResponse of the ModelMessageCallback, which is
                // constructed with this emitter.
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                            .send(message, new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(DtcInfoDataModel model) {
                                    DtcInfoDataModel dataModel = $model();

                                    // The reply is copied with setResult first. On failure the
                                    // alert flag is raised, and the DTC list is replaced by the
                                    // reply's source whether or not the read succeeded.
                                    dataModel.setResult(model);
                                    if (!model.isSuccessful()) {
                                        dataModel.setMessageAlert(true);
                                    }
                                    dataModel.setDtcItems(model.getSource());

                                    emitter.onNext(dataModel);
                                    // Each reply emits the model once and then completes the
                                    // stream.
                                    emitter.onComplete();
                                }
                            });
            }
        });
    }

    /**
     * Freeze frames and xsets are dropped as soon as clearDtc is called, even before subscription,
     * while the DTC list stays until a reply arrives.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> clearDtc(final DtcType DtcStyle) {
        // 清除DTC
        $model().setFreezeFrames(null);
        $model().setXsets(null);

        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public  void subscribe(ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {

                // Only the style name goes into the request; the current selection is not sent.
                DtcInfoDataModel params = new DtcInfoDataModel();
                params.setDtcStyle(DtcStyle.getTypeName());

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DtcControllerHandler.Methods.ClearDtcMethod(params))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message, new ModelMessageCallback(emitter){
                            @Override
                            protected void onResponse(DtcInfoDataModel model) {

                                $model().setResult(model);
                                // Failure sets MessageType.Alert rather than the alert flag the
                                // other replies use. On success the DTC list is emptied unless the
                                // style is DtcType.E, so clearing with E keeps the shown list and
                                // clearing with any other type sets it to null.
                                if (!model.isSuccessful()) {
                                    $model().setMessageType(DataModel.MessageType.Alert);
                                }else if(DtcStyle != DtcType.E){
                                    $model().setDtcItems(null);
                                }
                                emitter.onNext($model());
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(final String selectedItemId) {
        // 选中DTC条目
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                DtcInfoDataModel dataModel = $model();

                // Selection, freeze frames and xsets are reset before the lookup. If no id
                // matches, selectedItem stays null while selectedItemId still holds the requested
                // id.
                dataModel.setSelectedItem(null);
                dataModel.setFreezeFrames(null);
                dataModel.setXsets(null);
                dataModel.setSelectedItemId(selectedItemId);

                // Matching ignores case and stops at the first hit: with source ids P0101 and
                // p0101 and a requested id of p0101, the item with id P0101 is chosen. getSource()
                // must return a non-null list here.
                for(DtcInfoEntity item : dataModel.getSource()){
                    if (item.id.equalsIgnoreCase(selectedItemId)){
                        dataModel.setSelectedItem(item);
                        break;
                    }
                }

                DtcInfoDataModel params = new DtcInfoDataModel();

                // The type comes from the last readDtc or readFreezeFrame; when none was stored,
                // the style is left unset in the request.
                DtcType DtcStyle = dataModel.getSelectedDtcType();
                if( DtcStyle!=null ){
                    params.setDtcStyle(DtcStyle.getTypeName());
                }
                // The id is read back from the model, which holds the value just set above.
                params.setSelectedItemId(dataModel.getSelectedItemId());

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DtcControllerHandler.Methods.SelectDtcItemMethod(params))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message, new ModelMessageCallback(emitter) {
                            @Override
                            protected void onResponse(DtcInfoDataModel model) {
                                DtcInfoDataModel dataModel = $model();
                                dataModel.setResult(model);
                                if (!model.isSuccessful()) {
                                    dataModel.setMessageAlert(true);
                                }
                                // Freeze frames and xsets from the reply replace the nulls set
                                // before the request, even when the reply reports failure.
                                dataModel.setFreezeFrames(model.getFreezeFrames());
                                dataModel.setXsets(model.getXsets());

                                emitter.onNext(dataModel);
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Same flow as readDtc: the model is cleared at call time, the type is stored at subscribe
     * time, and the reply's source becomes the DTC list. The difference is that the request goes
     * through ReadFreezeFrameMethod.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame(final DtcType DtcStyle) {
        // 故障冻结帧
        ObservableModelAssistant.clearModel($model());

        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public  void subscribe(ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                DtcInfoDataModel dataModel = $model();

                dataModel.setSelectedDtcType(DtcStyle);

                DtcInfoDataModel params = new DtcInfoDataModel();
                params.setDtcStyle(DtcStyle.getTypeName());

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DtcControllerHandler.Methods.ReadFreezeFrameMethod(params))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message, new ModelMessageCallback(emitter) {
                            @Override
                            protected void onResponse(DtcInfoDataModel model) {
                                DtcInfoDataModel dataModel = $model();

                                dataModel.setResult(model);
                                if (!model.isSuccessful()) {
                                    dataModel.setMessageAlert(true);
                                }
                                dataModel.setDtcItems(model.getSource());

                                emitter.onNext(dataModel);
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(final String selectedItemId) {
        // 故障冻结帧子节点
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                DtcInfoDataModel dataModel = $model();

                // Unlike selectDtcItem, only the id is updated; selectedItem is neither cleared
                // nor looked up, so it keeps whatever entry was chosen earlier.
                dataModel.setSelectedItemId(selectedItemId);
                dataModel.setFreezeFrames(null);
                dataModel.setXsets(null);

                DtcInfoDataModel params = new DtcInfoDataModel();

                DtcType DtcStyle = dataModel.getSelectedDtcType();
                if( DtcStyle!=null ){
                    params.setDtcStyle(DtcStyle.getTypeName());
                }
                params.setSelectedItemId(dataModel.getSelectedItemId());

                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod(params))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message, new ModelMessageCallback(emitter) {
                            @Override
                            protected void onResponse(DtcInfoDataModel model) {
                                DtcInfoDataModel dataModel = $model();
                                dataModel.setResult(model);
                                if (!model.isSuccessful()) {
                                    dataModel.setMessageAlert(true);
                                }
                                // The detail fields are filled from the reply exactly as
                                // selectDtcItem does, including when the reply failed.
                                dataModel.setFreezeFrames(model.getFreezeFrames());
                                dataModel.setXsets(model.getXsets());

                                emitter.onNext(dataModel);
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> closeItem() {
        // 返回选项
        return DataModelObservable.put(new ObservableOnSubscribe<DtcInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DtcInfoDataModel> emitter) throws Exception {
                DtcInfoDataModel dataModel = $model();

                // All four selection fields are cleared locally before the close request is sent,
                // so the model is reset even if no reply comes.
                dataModel.setXsets(null);
                dataModel.setFreezeFrames(null);
                dataModel.setSelectedItem(null);
                dataModel.setSelectedItemId(null);

                // CloseItemMethod gets null instead of a request model, so no style or id is sent.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new DtcControllerHandler.Methods.CloseItemMethod(null))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(message, new ModelMessageCallback(emitter) {
                            @Override
                            protected void onResponse(DtcInfoDataModel model) {
                                // The reply's content is not read; the locally reset model is
                                // emitted and the stream completes.
                                emitter.onNext($model());
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /*************************************************标准接口******************************************************/
    @Override
    public void initDtcType(List<DtcType> styleList, List<DtcType> historyStyles){

    }

    @Override
    public DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> callback){

        return null;
    }

    @Override
    public void getFaultPhenomena( String code, ExecuteConsumer<DtcInfoDataModel> callback){

    }

    @Override
    public void getPartsList( ExecuteConsumer<DtcInfoDataModel> callback, String code){

    }
}
