/*
 * Reads diagnostic trouble codes (DTCs) from the vehicle's ECU channels through the carbox
 * actions, gathers them into the shared `$model()`, and sends the outcome to a remote
 * conversation. The no-argument `readVehicleDtcInfo` takes its channels from the
 * `OneKeyDiagnoseDelegate` singleton and starts one asynchronous read per channel. It counts
 * finished reads so that it emits the model once, after the last one. The list-taking variant
 * reads the channels one at a time with blocking calls and emits when the loop ends. Both variants
 * wrap the emitted model in a new data model and send it as a `ReadVehicleDtcInfoMethod` remote
 * message. `checkEcuChannels` stores the channel list found for a category on the model, and
 * `setEcuChannels` sends a channel list to the box as JSON.
 */
package com.privobex.fenretec_technician.ui.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fenretec_technician.ui.framework.controller.RmiFenreTecOneKeyDiagnoseController;
import com.privobex.fenretec_technician.ui.onekey.OneKeyDiagnoseDelegate;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Controller(name = "oneKeyDiagnoseController")
public class FenreTecOneKeyDiagnoseControllerImpl extends DefaultOneKeyDiagnoseControllerImpl implements RmiFenreTecOneKeyDiagnoseController {

    /**
     * Reset on each subscribe of the callback-based readVehicleDtcInfo(). Each subscription counts
     * its finished channel reads in its own local counter.
     */
    private int index = 0;

    /**
     * Because every read here is asynchronous, this method must track completions itself instead
     * of emitting when the loop ends.
     */
    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        return DataModelObservable
                .put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {
                        // A null channel list is treated as empty, which leads to an immediate
                        // emission with no DTCs.
                        List<ChannelInfoEntity> channelInfoList = OneKeyDiagnoseDelegate.getInstance().channelInfos;
                        if (null == channelInfoList)
                            channelInfoList = new ArrayList<>();
                        // Starts each run unsuccessful, so that only a non-null read result can
                        // set the flag to true.
                        $model().setSuccessful(false);
                        index = 0;
                        final AtomicInteger done = new AtomicInteger();
                        final List<DtcInfoEntity> dtcItems = new ArrayList<>();
                        // A fresh list is put on the model before any read starts, so every
                        // callback of this run appends to the same list that the model exposes.
                        $model().setDtcItems(dtcItems);
                        // Captured once. Each channel, read or null, raises this run's counter by
                        // one, and the model is emitted only when it reaches this size.
                        int size = channelInfoList.size();
                        // With no channels, no callback will ever fire, so the model is emitted
                        // here with an empty DTC list and `successful` false.
                        if (size <= 0) {
                            $model().setReading(false);
                            emitter.onNext($model());
                            return;
                        }
                        for (int i = 0; i < channelInfoList.size(); i++) {
                            final ChannelInfoEntity item = channelInfoList.get(i);
                            if (item != null) {
                                $carbox()
                                        .getVehicleInfoAction()
                                        .readVehicleDtcInfo(item.ecuModel)
                                        .execute(new CarBoxResultConsumer<DtcInfoJsonResult>() {
                                            @Override
                                            public void accept(DtcInfoJsonResult result) throws Exception {
                                                if (null != result) {
                                                    // For each returned result, a blocking call fetches
                                                    // the current vehicle ECU list, which is then
                                                    // filtered and used to find this channel's `sid`.
                                                    List<VehicleInfoEntity> vehicleInfoEntities = $carbox()
                                                            .getAssistantAction()
                                                            .getVehicleInfoList()
                                                            .execute();
                                                    // Stays -1 when no vehicle entry has the same
                                                    // `ecuModel` as this channel, and every DTC of this
                                                    // channel is then tagged -1.
                                                    int sid = -1;
                                                    // 移除无故障码的车辆Ecu模块
                                                    if (!Check.isEmpty(vehicleInfoEntities)) {
                                                        // The loop walks backwards so that `remove(i)` only
                                                        // shifts entries that have already been visited.
                                                        for (int i = vehicleInfoEntities.size() - 1; i >= 0; i--) {
                                                            VehicleInfoEntity entityBackup = vehicleInfoEntities.get(i);
                                                            // When no name matches, the entry is kept and its
                                                            // `vehicleConfig` is left unchanged; removal happens
                                                            // only for a matched name whose DTC flag is false.
                                                            String matchNameById = BoxClientConfig.getInstance().matchNameById(entityBackup.assemblyStyle);
                                                            if (matchNameById != null) {
                                                                entityBackup.vehicleConfig = matchNameById;
                                                                if (!BoxClientConfig.getInstance().matchHasVehicleDtcById(entityBackup.assemblyStyle)) {
                                                                    vehicleInfoEntities.remove(i);
                                                                }
                                                            }
                                                            // Matching uses the local reference, so an entry
                                                            // removed just above can still supply the `sid`.
                                                            // When several entries match, the lowest index wins
                                                            // because it is assigned last: with matches at 3 and
                                                            // 0, index 3 sets `sid`, then index 0 overwrites it.
                                                            if (entityBackup.ecuModel.equals(item.ecuModel)) {
                                                                sid = entityBackup.sid;
                                                            }
                                                        }
                                                    }

                                                    final List<DtcInfoEntity> infos = result.infos;
                                                    if (infos != null) {
                                                        for (DtcInfoEntity dtcInfo : infos) {
                                                            // Tags each DTC with the `sid` of the ECU it came
                                                            // from, so DTCs merged from several channels can
                                                            // still be told apart.
                                                            dtcInfo.style = sid;
                                                        }
                                                    }
                                                    // The message and success flag are overwritten by
                                                    // each result, so after the run they hold the values
                                                    // of whichever callback arrived last, not a combined
                                                    // result.
                                                    $model().setMessage(result.message);
                                                    $model().setSuccessful(result.enOK);
                                                    if (infos != null && infos.size() > 0) {
                                                        dtcItems.addAll(infos);
                                                        $model().setDtcItems(dtcItems);
                                                    }
                                                    // The vehicle list on the model is replaced only by
                                                    // a non-empty list, so an empty fetch keeps the
                                                    // earlier one.
                                                    if (vehicleInfoEntities != null && vehicleInfoEntities.size() > 0) {
                                                        $model().setVehicleInfoEntities(vehicleInfoEntities);
                                                    }
                                                }
                                                // Counted even when result is null, so one failed
                                                // read cannot stop the final emission.
                                                // Only the callback that brings the count to size
                                                // emits, so a full run emits once.
                                                if (done.incrementAndGet() >= size) {
                                                    $model().setReading(false);
                                                    emitter.onNext($model());
                                                }
                                            }
                                        });
                            } else {
                                // A null channel counts as finished at once, so the total can
                                // still reach `size`. For example, with 3 channels where one is
                                // null, that entry counts 1 and the two callbacks bring the count
                                // to 3.
                                if (done.incrementAndGet() >= size) {
                                    $model().setReading(false);
                                    emitter.onNext($model());
                                }
                            }
                        }
                    }
                })
                .transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
                    // Builds a new model that copies the vehicle entries, the DTC list and the
                    // reading flag, and attaches the emitted model itself as the result before
                    // passing it to `accept`.
                    @Override
                    protected void apply(OneKeyDiagnoseDataModel value) {
                        OneKeyDiagnoseDataModel result = new OneKeyDiagnoseDataModel();
                        result.setVehicleInfoEntities(value.getVehicleInfoEntities());
                        result.setDtcItems(value.getDtcItems());
                        result.setReading(value.isReading());
                        result.setResult(value);
                        this.accept(result);
                    }

                    @Override
                    protected void accept(OneKeyDiagnoseDataModel result) {
                        // Wraps the model in a `ReadVehicleDtcInfoMethod` message that asks for a
                        // response, and sends it over the remote conversation.
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(ConversationFactory.RemoteMessageGenerator
                                        .create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(result))
                                        .withResponse()
                                        .get());
                    }
                });
    }

    /**
     * Asks the box which ECU channels exist for the given category; the result is handled by the
     * shared default consumer bound to this emitter.
     */
    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> checkEcuChannels(final String categoryCode) {
        return DataModelObservable
                .put(emitter -> $carbox()
                        .getVehicleInfoAction()
                        .checkEcuChannel(categoryCode)
                        .execute(new DefaultCarBoxResultConsumer<ChannelInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(ChannelInfoJsonResult result) {
                                // The channels are set on the model before `super.onSuccessful`,
                                // so the model already holds them when the base consumer handles
                                // the result.
                                $model().setChannelInfos(result.infos);
                                super.onSuccessful(result);
                            }
                        }));
    }

    /**
     * Wraps the given list in a `ChannelInfoJsonResult` marked OK and sends it to the box as Gson
     * JSON; the base consumer handles the reply without any override.
     */
    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> setEcuChannels(List<ChannelInfoEntity> infos) {
        return DataModelObservable
                .put(emitter -> {
                    ChannelInfoJsonResult result = new ChannelInfoJsonResult();
                    result.infos = infos;
                    result.enOK = true;
                    String jsonValue = GsonConvertFactory.getInstance().toJson(result);
                    $carbox()
                            .getVehicleInfoAction()
                            .setEcuChannel(jsonValue)
                            .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                            });
                });
    }

    /**
     * Unlike the no-argument variant, this one reads the channels in order with blocking calls,
     * does no vehicle lookup or `sid` tagging, and emits exactly once after the loop.
     */
    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo(final List<ChannelInfoEntity> channelInfoList) {

        return DataModelObservable
                .put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<OneKeyDiagnoseDataModel> emitter) throws Exception {
                        List<DtcInfoEntity> dtcItems = $model().getDtcItems();
                        if (null == dtcItems) {
                            dtcItems = new ArrayList<>();
                        } else {
                            // The model's existing list is emptied in place, so any earlier holder
                            // of that list also sees it cleared. A list newly created here reaches
                            // the model only when some read returns DTCs.
                            dtcItems.clear();
                        }
                        for (int i = 0; i < channelInfoList.size(); i++) {
                            ChannelInfoEntity item = channelInfoList.get(i);
                            if (item != null) {
                                DtcInfoJsonResult result = $carbox()
                                        .getVehicleInfoAction()
                                        .readVehicleDtcInfo(item.ecuModel)
                                        .execute();
                                // A null result is skipped and leaves the message and success flag
                                // as the previous channel set them.
                                if (null != result) {
                                    List<DtcInfoEntity> infos = result.infos;

                                    $model().setMessage(result.message);
                                    $model().setSuccessful(result.enOK);

                                    if (infos != null && infos.size() > 0) {
                                        dtcItems.addAll(infos);
                                        $model().setDtcItems(dtcItems);
                                    }
                                }
                            }
                        }
                        // The model is emitted even when the list is empty or every read failed,
                        // with `reading` set to false either way.
                        $model().setReading(false);
                        emitter.onNext($model());
                    }
                })
                .transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
                    // Same packaging as the no-argument variant: the copied fields plus the
                    // original model as the result are sent as a `ReadVehicleDtcInfoMethod`
                    // message.
                    @Override
                    protected void apply(OneKeyDiagnoseDataModel value) {
                        OneKeyDiagnoseDataModel result = new OneKeyDiagnoseDataModel();
                        result.setVehicleInfoEntities(value.getVehicleInfoEntities());
                        result.setDtcItems(value.getDtcItems());
                        result.setReading(value.isReading());
                        result.setResult(value);
                        this.accept(result);
                    }

                    @Override
                    protected void accept(OneKeyDiagnoseDataModel result) {
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(ConversationFactory.RemoteMessageGenerator
                                        .create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(result))
                                        .withResponse()
                                        .get());
                    }
                });
    }
}
