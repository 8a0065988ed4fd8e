/*
 * Drives a CAN channel from the technician app. Each public operation returns a deferred
 * observable that, on subscription, reads and updates the CanBusDataModel from $model() and emits
 * it. Opening and closing call the remote CAN API and then pass through a RemoteConversationFunc
 * stage, whose accept sends a copy of the model as a remote message, and a SupportDataModelFunc
 * stage, which hands it to the delegate. getCanMonitorResult reads message lists from the monitor
 * websocket helper. The session id created on open is reused by the websocket and by
 * closeCanChannel, so close only carries a non-empty id after an open has run.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Flags set on the model by openCanChannel and pauseDisplaying are read back later by
 * prepareReturn and getCanMonitorResult, so these methods rely on $model() handing back the same
 * model across calls.
 */
@Controller(name = "canBusController")
@RequiresDataModel(CanBusDataModel.class)
@RequiresRoleModule(power = PowerType.Can)
public class DefaultVHGCanBusControllerImpl extends VHGAbstractDetectionController<CanBusDataModel>
        implements RmiCanBusController {

    /**
     * Built with this controller and returned by getDelegate; the open, close and monitor chains
     * each end by passing their model or message list to it.
     */
    protected DefaultCanBusControllerDelegate mDelegate
        = new DefaultCanBusControllerDelegate(this);

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(final CanBusType.Channel channel, final CanBusType.Baud baud) {
        return DataModelObservable.put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                // Channel and baud are written to the model before any request is made, so they
                // are recorded even when the open request fails.
                CanBusDataModel dataModel = $model();
                dataModel.setBaud(baud.getBaud());
                dataModel.setCanIndex(channel.getChannelId());

                // createCid makes a fresh id for this open, and getCid in the next call reads that
                // same id, so the monitor stream and the channel request share one id.
                startWebSocket(MonitorWebSocketHelper.MonitorType.CAN, createCid());
                $service().put($vhgApi().canAction().openCanChannel(getCid(),
                        channel.getChannelId(), baud.getBaud())
                ).execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        CanBusDataModel dataModel = $model();
                        // hasOnceOpened makes prepareReturn reconnect the box later, and clearing
                        // paused lets getCanMonitorResult emit again.
                        dataModel.setHasOnceOpened(true);
                        dataModel.setPaused(false);
                        dataModel.setOpened(true);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult result) {
                        // Undoes the open: the websocket started above is stopped, and
                        // hasOnceOpened is cleared even if an earlier open had set it, so
                        // prepareReturn will then skip the reconnect.
                        super.onErrorResult(result);
                        CanBusDataModel dataModel = $model();
                        dataModel.setOpened(false);
                        dataModel.setHasOnceOpened(false);
                        stopWebSocket();
                    }
                });
            }
        }).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel dataModel) {
                // The remote side receives a new model wrapping the result, with the channel index
                // and baud copied across; the message is built withResponse.
                CanBusDataModel remoteDataModel = new CanBusDataModel();
                remoteDataModel.setResult(dataModel);
                remoteDataModel.setCanIndex(dataModel.getCanIndex());
                remoteDataModel.setBaud(dataModel.getBaud());
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CanBusControllerHandler.Methods.OpenCanChannelMethod(remoteDataModel))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel dataModel) {
                // The delegate is told the channel was started, with the model as it leaves the
                // remote stage.
                mDelegate.acceptStartCanChannel(dataModel);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        return DataModelObservable.put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                // Uses the id from the last open; before any open, getCid gives an empty string.
                $service().put($vhgApi().canAction().closeCanChannel(getCid())
                ).execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        // Success and error both stop the websocket and mark the model closed and
                        // paused, so the model ends up closed whatever the server answers.
                        // hasOnceOpened is left set, so prepareReturn still reconnects afterwards.
                        stopWebSocket();
                        CanBusDataModel dataModel = $model();
                        dataModel.setOpened(false);
                        dataModel.setPaused(true);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult result) {
                        // Here the socket is stopped before super.onErrorResult runs, while the
                        // open error path calls super first.
                        stopWebSocket();
                        super.onErrorResult(result);
                        CanBusDataModel dataModel = $model();
                        dataModel.setOpened(false);
                        dataModel.setPaused(true);
                    }
                });
            }
        }).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel dataModel) {
                // Unlike open, the remote copy carries only the wrapped result, with no channel
                // index or baud.
                CanBusDataModel remoteDataModel = new CanBusDataModel();
                remoteDataModel.setResult(dataModel);
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CanBusControllerHandler.Methods.CloseCanChannelMethod(remoteDataModel))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        })
        .transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel dataModel) {
                mDelegate.acceptCloseCanChannel(dataModel);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> prepareReturn() {
        return DataModelObservable.put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                // Three outcomes: an alert if the channel is still open, a box reconnect if it was
                // opened once, and otherwise plain success.
                final CanBusDataModel dataModel = $model();
                // An open channel blocks leaving: the model is emitted with successful false and
                // an alert message, and no reconnect is tried.
                if (dataModel.isOpened()) {
                    dataModel.setMessage(
                            getContext().getString(R.string.detection_can_data_tips_without_close_can_channel)
                    );
                    dataModel.setSuccessful(false);
                    dataModel.setMessageType(DataModel.MessageType.Alert);
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                    return;
                }

                // Reconnect the ECU or vehicle that was connected before the CAN channel was opened
                if (dataModel.hasOnceOpened()) {
                    // The box controller is looked up by its registered name; its model supplies
                    // the ECU or vehicle that was connected before.
                    final RmiCarBoxController boxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    final CarBoxDataModel boxDataModel = boxController.$model();

                    EcuInfoEntity ecuInfo = boxDataModel.getEcuInfo();
                    // ECU info wins over vehicle info, and only one reconnect runs. The model is
                    // emitted only from inside the consumer, after connectEcu delivers a result.
                    if (ecuInfo != null) {
                        boxController.connectEcu(ecuInfo).execute(new ExecuteConsumer<CarBoxDataModel>() {
                            @Override
                            public void accept(CarBoxDataModel boxResult) {
                                dataModel.setSuccessful(true);
                                emitter.onNext(dataModel);
                                emitter.onComplete();
                            }
                        });
                        return;
                    }

                    VehicleInfoEntity vehicleInfo = boxDataModel.getVehicleInfo();
                    if (vehicleInfo != null) {
                        // With no ECU info, the vehicle info goes to the same connectEcu call.
                        boxController.connectEcu(vehicleInfo).execute(new ExecuteConsumer<CarBoxDataModel>() {
                            @Override
                            public void accept(CarBoxDataModel boxResult) {
                                dataModel.setSuccessful(true);
                                emitter.onNext(dataModel);
                                emitter.onComplete();
                            }
                        });
                        return;
                    }
                }

                // Reached when the channel was never opened, or when the box holds neither ECU nor
                // vehicle info.
                dataModel.setSuccessful(true);
                emitter.onNext(dataModel);
                emitter.onComplete();
            }
        });
    }

    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        return MutableObservable.create(new ObservableOnSubscribe<List<String>> () {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<String>> emitter) throws Exception {
                // While paused, this returns without emitting or completing, so a subscriber
                // receives nothing for this call.
                if ($model().isPaused()) {
                    return;
                }

                List<String> messages = MonitorWebSocketHelper.get().getCanMonitorInfos();
                // A null list from the helper also ends without any emission.
                if (messages != null) {
                    emitter.onNext(messages);
                    emitter.onComplete();
                }
            }
        })
        .transform(new Function<Observable<List<String>>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> apply(Observable<List<String>> observable) throws Exception {
                return observable.map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(List<String> targetList) throws Exception {
                        if (targetList != null) {
                            // In remote mode the list is also forwarded as a single recording to
                            // the remote side.
                            if (RemoteAgency.getInstance().isRemoteModeCache()) {
                                int size = targetList.size();
                                String result = "";
                                // Joins the entries with newlines, with no trailing one; for
                                // example, ["a","b","c"] becomes "a\nb\nc".
                                for (int i = 0; i < size; i++) {
                                    if (i == 0) {
                                        result = targetList.get(i);
                                    } else {
                                        result += "\n" + targetList.get(i);
                                    }
                                }

                                // An empty list leaves result as "", so no recording is sent.
                                if (!TextUtils.isEmpty(result)) {
                                    CanBusMsg.Recording recording = new CanBusMsg.Recording();

                                    recording.data = result;
                                    // The model's send count travels with the text. Unlike the
                                    // open and close messages, this one is built without
                                    // withResponse.
                                    recording.sentTimes = $model().getSendTimes();
                                    RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                            .create(new CanBusControllerHandler.Methods.RecordingMethod(recording)).get();
                                    ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                                }
                            }
                            // The delegate gets the raw list in both modes, and the list is
                            // returned unchanged to the subscriber.
                            mDelegate.acceptRecording(targetList);
                        }
                        return targetList;
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> pauseDisplaying(final boolean isPaused) {
        return DataModelObservable.put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                CanBusDataModel dataModel = $model();
                dataModel.setSuccessful(true);
                dataModel.setPaused(isPaused);
                emitter.onNext(dataModel);
                emitter.onComplete();
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> changeTab(final Integer tab) {
        return DataModelObservable.put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                CanBusDataModel dataModel = $model();
                dataModel.setSelectedTab(tab);
                dataModel.setSuccessful(true);
                emitter.onNext(dataModel);
                emitter.onComplete();
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> getSelectedDbcFile() {
        return null;
    }

    @Override
    public ControllerDelegate getDelegate() {
        return mDelegate;
    }

    /**
     * Hands the context, monitor type and session id to the shared helper instance.
     */
    protected void startWebSocket(MonitorWebSocketHelper.MonitorType type, String cid) {
        MonitorWebSocketHelper.get().start(getContext(), type, cid);
    }

    /**
     * Called from both close callbacks and from the failed-open path.
     */
    protected void stopWebSocket() {
        MonitorWebSocketHelper.get().stop();
    }

    /**
     * Stays null until the first createCid; after that the same builder is reused for every new
     * id.
     */
    private StringBuilder cid;
    /**
     * An empty string stands for "no session yet", which closeCanChannel sends if no open has run.
     */
    protected String getCid() {
        return (cid == null) ? "" : cid.toString();
    }
    // Keeps the "cid" prefix and appends the current time in milliseconds
    protected String createCid() {
        if (cid == null) {
            cid = new StringBuilder("cid");
        } else {
            // Removes everything after the three-letter "cid" prefix before the new time is
            // appended; for example, "cid12345" becomes "cid", then "cid67890" if the clock reads
            // 67890.
            cid.delete(3, cid.length());
        }
        return cid.append(System.currentTimeMillis()).toString();
    }
}
