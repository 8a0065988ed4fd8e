/*
 * Drives the OBD trouble-code screen by building RxJava pipelines that read and update the shared
 * data model from $model(). Most operations then pass their result through a
 * RemoteConversationFunc: its apply builds a parameter model, and its accept wraps that model in
 * an ObdInfoDtcControllerHandler method object and sends it as a remote message that expects a
 * response. initDtcType derives the code style from the stored ECU info and caches the read and
 * clear code types in both the model and CarBoxDataHolder. read and cleanOrReset talk to the box
 * through $carbox(), and read takes its code type from the classify value stored by setClassify.
 * Failures in initDtcType, read and cleanOrReset become failure flags and messages on the model,
 * so the error does not propagate.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoDtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;

/**
 * OBDInfoDTC
 */
@Controller(name = "obdInfoDtcController")
@RequiresDataModel(DefaultOBDInfoDtcDataModel.class)
public class DefaultOBDInfoDtcControllerImpl extends AbstractDetectionController<DefaultOBDInfoDtcDataModel>
        implements RmiDefaultOBDInfoDtcController {
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        // The pipeline starts from the single ECU info object stored in PreferenceSettings, so
        // each subscription reacts to the ECU chosen at the time this method is called.
        return DataModelObservable.put(Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                        .map(diagnoseEcuInfoCompat -> {
                            String dtcStyle = diagnoseEcuInfoCompat.getDtcStyle();
                            // A null or blank style throws, which skips the next map and lands in
                            // onErrorReturn, so the caller receives a failed model carrying this
                            // message.
                            if (dtcStyle == null || dtcStyle.trim().isEmpty()) {
                                throw new Exception("不支持：无故障码类型");
                            }
                            return dtcStyle;
                        })
                        .map(dtcStyle -> {
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            // The type lookup and the global reset run only when the style differs
                            // from the one already cached in the model. A repeat call for the same
                            // ECU keeps the earlier types and only refreshes the success flags.
                            if (!dtcStyle.equals(dataModel.getDtcStyle())) {
                                List<DtcType> dtcTypes = DtcOperationHelper.getReadDtcTypes(dtcStyle);
                                // If the style yields no readable types, this throws before the
                                // model or the holder is touched, so the previous style and types
                                // stay cached.
                                if (dtcTypes.isEmpty()) {
                                    throw new Exception("无可读取的故障码类型");
                                }
                                dataModel.setDtcStyle(dtcStyle);
                                dataModel.setDtcTypes(dtcTypes);

                                // The holder's old read and clear type lists are emptied before
                                // the new ones are set, so the holder does not keep types from a
                                // previous style.
                                CarBoxDataHolder.getInstance().getEcuReadDtcTypes().clear();
                                CarBoxDataHolder.getInstance().setEcuReadDtcTypes(dtcTypes);
                                CarBoxDataHolder.getInstance().getEcuClearDtcTypes().clear();
                                CarBoxDataHolder.getInstance().setEcuClearDtcTypes(DtcOperationHelper.getClearDtcTypes(dtcStyle));
                            }
                            // The call also succeeds when the style was unchanged and nothing was
                            // reloaded.
                            dataModel.setSuccessful(true);
                            dataModel.setMessageAlert(false);
                            return dataModel;
                        })
                        .onErrorReturn(throwable -> {
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            dataModel.setSuccessful(false);
                            dataModel.setMessageAlert(true);
                            dataModel.setMessage(throwable.getMessage());
                            return dataModel;
                        })
        ).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoDtcDataModel data) {
                // apply ignores the emitted value and forwards the current $model() instead.
                DefaultOBDInfoDtcDataModel dataModel = $model();
                accept(dataModel);
            }

            @Override
            protected void accept(DefaultOBDInfoDtcDataModel data) {
                // accept wraps the model in InitDtcTypeMethod, builds a remote message that
                // expects a response, and sends it on the remote conversation. The other accept
                // overrides follow the same steps with their own method type.
                ObdInfoDtcControllerHandler.Methods.InitDtcTypeMethod methodParams = new ObdInfoDtcControllerHandler.Methods.InitDtcTypeMethod(data);

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> openFilterMenu(List<ValueFormData> list) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> closeFilterMenu(List<ValueFormData> list) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> changeFilterSelectState(ValueFormData valueFormData) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String id) {
        // The selection is written to the shared model while the pipeline is being built, so it is
        // stored even if the returned observable is never subscribed.
        $model().setSelectedItem(id);
        return DataModelObservable.put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel data) {
                        // Instead of the shared model, a fresh model is sent that carries only the
                        // code items, the selected code type and the selected item id.
                        DefaultOBDInfoDtcDataModel paramDataModel = new DefaultOBDInfoDtcDataModel();
                        paramDataModel.setSource(data.getDtcItems());
                        paramDataModel.setSelectedDtcType(data.getSelectedDtcType());
                        paramDataModel.setSelectedItemId(data.getSelectedItemId());
                        accept(paramDataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel data) {
                        ObdInfoDtcControllerHandler.Methods.SelectDtcItemMethod methodParams = new ObdInfoDtcControllerHandler.Methods.SelectDtcItemMethod(data);

                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFilterParamList(List<ValueFormData> list) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelType) {
        // setFuelType only updates the local model and, unlike the setters around it, sends no
        // remote message.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setFuelType(fuelType);
        return DataModelObservable.put(Observable.just(dataModel));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setClassify(classify);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel data) {
                        // Only the classify string is copied into a fresh model, and accept then
                        // wraps that string in OBDInfoMsg.Classify for the handler.
                        DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setClassify(data.getClassify());
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel data) {
                        OBDInfoMsg.Classify classify = new OBDInfoMsg.Classify(data.getClassify());

                        ObdInfoDtcControllerHandler.Methods.SetClassifyMethod methodParams = new ObdInfoDtcControllerHandler.Methods.SetClassifyMethod(classify);

                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        // The read method is stored locally first. The remote side then receives it wrapped in
        // OBDInfoMsg.ReadMethod through a model holding nothing else.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setReadMethod(readMethod);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel data) {
                        DefaultOBDInfoDtcDataModel paramDataModel = new DefaultOBDInfoDtcDataModel();
                        paramDataModel.setReadMethod(data.getReadMethod());
                        accept(paramDataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel data) {
                        OBDInfoMsg.ReadMethod readMethod = new OBDInfoMsg.ReadMethod(data.getReadMethod());

                        ObdInfoDtcControllerHandler.Methods.SetReadMethodMethod methodParams = new ObdInfoDtcControllerHandler.Methods.SetReadMethodMethod(readMethod);

                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setLoop(boolean loop) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setLooping(loop);
        // Success is set without any check, because storing the looping flag cannot fail here.
        dataModel.setSuccessful(true);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel data) {
                        // The message model carries only the looping flag.
                        DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setLooping(data.isLooping());
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel data) {
                        ObdInfoDtcControllerHandler.Methods.SetLoopMethod methodParams = new ObdInfoDtcControllerHandler.Methods.SetLoopMethod(data);

                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        // 故障码类型
        DtcType dtcType = DtcType.valueOfTypeName($model().getClassify());
        // The code type comes from the classify value stored by setClassify. Its description is
        // computed once and reused for the export written by this read.
        String dtcTypeDescription = ResourcesHelper.getDtcTypeDescription(getContext(), dtcType);

        // readDtc's result is checked and stored by getReadDtcItems and exported as one batch.
        // Each entity is then turned into one ValueFormData row, and the rows are collected back
        // into a single list for the model.
        return DataModelObservable.put($carbox().getDtcInfoAction().readDtc(dtcType).get()
                        .map((DtcInfoJsonResult dtcJsonResult) -> getReadDtcItems(dtcType, dtcJsonResult))
                        .doOnNext(dtcInfoEntities -> ExportHelper.writeByDTC(ExportHelper.getRecordCreateTime(), dtcTypeDescription, dtcInfoEntities))
                        .flatMap(Observable::fromIterable)
                        .map(dtcInfo -> {
                            // The ECU info is fetched again for every code item, inside the
                            // per-item map.
                            DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

                            // The formatted level becomes a prefix only when EcuUtil.is27145
                            // accepts the ECU model and the level is not "-". It then gets a
                            // trailing space, so level L and content C give the text "L C". In
                            // every other case the prefix is emptied and the content stands alone.
                            String dtcClass = DtcOperationHelper.formatCodeLevel(dtcInfo.dtcClass);

                            if (EcuUtil.is27145(ecuInfo.getEcuModel()) && !dtcClass.equalsIgnoreCase("-")) {
                                dtcClass += " ";
                            } else {
                                dtcClass = "";
                            }

                            return new ValueFormData(dtcInfo.code, dtcClass + dtcInfo.content, dtcInfo.result, 0);
                        })
                        .toList()
                        .toObservable()
                        .map(daItems -> {
                            // All rows from one read replace the model's value list in one step.
                            // The message type is set to Null on success, while the error path
                            // sets Alert.
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            dataModel.setSuccessful(true);
                            dataModel.setValueList(daItems);
                            dataModel.setMessageType(DataModel.MessageType.Null);
                            return dataModel;
                        })
                        .onErrorReturn(throwable -> {
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            dataModel.setSuccessful(false);
                            dataModel.setMessage(throwable.getMessage());
                            dataModel.setMessageType(DataModel.MessageType.Alert);
                            return dataModel;
                        })

        ).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoDtcDataModel data) {
                // The message model copies the selected type, rows, raw items, classify and
                // looping flag, and setResult also nests the whole emitted model.
                DefaultOBDInfoDtcDataModel paramDataModel = new DefaultOBDInfoDtcDataModel();
                paramDataModel.setSelectedDtcType(data.getSelectedDtcType());
                paramDataModel.setValueList(data.getValueList());
                paramDataModel.setDtcItems(data.getDtcItems());
                paramDataModel.setClassify(data.getClassify());
                paramDataModel.setLooping(data.isLooping());

                paramDataModel.setResult(data);

                accept(paramDataModel);
            }

            @Override
            protected void accept(DefaultOBDInfoDtcDataModel data) {
                ObdInfoDtcControllerHandler.Methods.ReadMethod methodParams = new ObdInfoDtcControllerHandler.Methods.ReadMethod(data);

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    protected List<DtcInfoEntity> getReadDtcItems(DtcType dtcType, DtcInfoJsonResult jsonResult) throws Exception {
        // When the box reports enOK false, its own message becomes the exception text that read's
        // onErrorReturn shows to the user.
        if (!jsonResult.enOK) {
            throw new Exception(jsonResult.message);
        }

        List<DtcInfoEntity> infos = jsonResult.infos;
        // When Check.isEmpty reports no entities, this throws with a fixed "no data yet" message
        // and treats an empty read as a failure.
        if (Check.isEmpty(infos)) {
            throw new Exception("暂无数据");
        }

        // The selected type and raw items are stored only after both checks pass, so a failed read
        // keeps the previous read's items in the model.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setSelectedDtcType(dtcType);
        dataModel.setDtcItems(infos);

        return infos;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        // Same style check as initDtcType, but the clear types are looked up again from
        // DtcOperationHelper rather than taken from the cached model or holder.
        return DataModelObservable.put(Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                        .map(diagnoseEcuInfoCompat -> {
                            String dtcStyle = diagnoseEcuInfoCompat.getDtcStyle();
                            if (dtcStyle == null || dtcStyle.trim().isEmpty()) {
                                throw new Exception("不支持：无故障码类型");
                            }
                            return dtcStyle;
                        })
                        .map(dtcStyle -> {
                            List<DtcType> clearDtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyle);
                            if (clearDtcTypes.isEmpty()) {
                                throw new Exception("无可清除的故障码类型");
                            }
                            return clearDtcTypes;
                        })
                        .flatMap(Observable::fromIterable)
                        .concatMap((DtcType dtcType) -> $carbox().getDtcInfoAction().clearDtc(dtcType).get())
                        .doOnNext(dtcJsonResult -> {
                            if (!dtcJsonResult.enOK) {
                                throw new Exception(dtcJsonResult.message);
                            }
                        })
                        .map(dtcInfoJsonResults -> {
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            dataModel.setSuccessful(true);
                            dataModel.setMessageType(DataModel.MessageType.Null);
                            return dataModel;
                        })
                        .onErrorReturn(throwable -> {
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            dataModel.setSuccessful(false);
                            dataModel.setMessage(throwable.getMessage());
                            dataModel.setMessageType(DataModel.MessageType.Alert);
                            return dataModel;
                        })

        ).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoDtcDataModel data) {
                // The message carries only the nested result model; no fields are copied out of
                // it.
                DefaultOBDInfoDtcDataModel paramDataModel = new DefaultOBDInfoDtcDataModel();
                paramDataModel.setResult(data);
                accept(paramDataModel);
            }

            @Override
            protected void accept(DefaultOBDInfoDtcDataModel data) {
                ObdInfoDtcControllerHandler.Methods.CleanOrResetMethod methodParams = new ObdInfoDtcControllerHandler.Methods.CleanOrResetMethod(data);

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });

    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> loadData() {
        return DataModelObservable.put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel data) {
                        // loadData forwards the current shared model unchanged, so the remote side
                        // can be resynchronised without touching the box.
                        DefaultOBDInfoDtcDataModel dataModel = $model();
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel data) {
                        ObdInfoDtcControllerHandler.Methods.LoadDataMethod methodParams = new ObdInfoDtcControllerHandler.Methods.LoadDataMethod(data);

                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(methodParams).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public Observable<DefaultOBDInfoDtcDataModel> readFrameInfo() {
        // readFrameInfo runs only locally, returns a plain Observable and sends no remote message.
        return Observable.just("frameinfo.json")
                .map((String fileName) -> {
                    File dir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.CAR_BOX);
                    // The car-box directory is filtered for an entry whose name exactly equals
                    // "frameinfo.json".
                    return dir.listFiles((File dir1, String name) -> name.equals(fileName));
                })
                .map((File[] files) -> {
                    // The file is parsed only when exactly one match exists; with no match,
                    // control falls through to the enOK false result.
                    if (files.length == 1) {
                        File file = files[0];
                        // Only the first line is handed to Gson, so the whole JSON object must sit
                        // on that line. The reader is closed by try-with-resources.
                        try (LineNumberReader reader = new LineNumberReader(new FileReader(file))) {
                            return GsonConvertFactory.getInstance()
                                    .gson()
                                    .fromJson(reader.readLine(), FrameInfoJsonResult.class);
                        } catch (IOException e) {
                            // An IO error is printed and also falls through to the enOK false
                            // result.
                            e.printStackTrace();
                        }
                    }

                    FrameInfoJsonResult jsonResult = new FrameInfoJsonResult();
                    jsonResult.enOK = false;
                    return jsonResult;
                })
                .map((FrameInfoJsonResult frameInfoJsonResult) -> {
                    // enOK is not checked here, so the fallback result also overwrites the freeze
                    // frames and xsets with whatever a new FrameInfoJsonResult holds.
                    $model().setFreezeFrames(frameInfoJsonResult.freezeFrameInfos);
                    $model().setXsets(frameInfoJsonResult.xsetInfos);
                    return $model();
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> list) {
        return null;
    }
}
