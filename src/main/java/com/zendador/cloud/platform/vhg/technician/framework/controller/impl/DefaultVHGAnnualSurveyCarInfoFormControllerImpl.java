/*
 * Works on one shared data model from $model(): each public method returns a DataModelObservable
 * whose source mutates that model and emits it. All but updateUI then pass it through a
 * remote-conversation transform that sends the model as a typed method message.
 * checkEcuConnectState asks the service to switch to diagnose mode, then searches for and stores
 * the OBD ECU list, then connects. getEngineState opens a monitor websocket, looks up parameter
 * ids and starts a monitor session keyed by a generated cid. It then polls pushed values until the
 * EngineRPM parameter exceeds 400 twice or 30 seconds pass, and stops the session. getFuelType and
 * getVinCode record form input.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectOBDEcuEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoItemEntity;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Annotated with the controller name annualSurveyCarInfoFormController and with
 * AnnualSurveyCarInfoFormDataModel as its data model, whose instance every method reads and writes
 * through $model().
 */
@Controller(name = "annualSurveyCarInfoFormController")
@RequiresDataModel(AnnualSurveyCarInfoFormDataModel.class)
public class DefaultVHGAnnualSurveyCarInfoFormControllerImpl
        extends VHGAbstractDetectionController<AnnualSurveyCarInfoFormDataModel>
        implements RmiAnnualSurveyCarInfoFormController {

    /**
     * Parameter codes compared case-insensitively against the getParamInfo list in getEngineState.
     */
    public static final String ENGINE_ROTATING_SPEED_PARAM_CODE = "EngineRPM";
    public static final String MIL_PARAM_CODE = "MIL";
    public static final String MIL_KM_PARAM_CODE = "MILKM";
    public static final String SEARCH_KEY = "obd";
    /**
     * Mode name sent to switchMode before the OBD ECU search in checkEcuConnectState.
     */
    public static final String diagnose = "diagnose";
    /**
     * Re-emits the current model unchanged, with no service call and no remote message, so
     * observers can refresh from state already set.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> emitter.onNext($model()));
    }

    /**
     * Reports the ECU connection: the model's successful flag is true only when both the mode
     * switch and the connect succeed, and the ECU list is stored whenever the search succeeds.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            ResponseResult<String> switchDiagnoseModeResult = null;
            ResponseResult<List<EcuInfoEntity>> OBDEcuResult = null;
            boolean switchDiagnoseModeSuccess = false;
            // A failed or throwing mode switch is only remembered in switchDiagnoseModeSuccess;
            // the ECU search below runs regardless.
            try {
                switchDiagnoseModeResult = (ResponseResult) $service().put($vhgApi().modelTypeAction().switchMode(diagnose)).execute();
                switchDiagnoseModeSuccess = switchDiagnoseModeResult.isSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                OBDEcuResult = (ResponseResult) $service().put($vhgApi().annualSurveyAction().searchOBDEcu()).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A search failure ends the attempt with successful false and no new message, and no
            // connect is tried.
            if (OBDEcuResult == null || !OBDEcuResult.isSuccessful()) {
                $model().setSuccessful(false);
                emitter.onNext($model());
                return;
            }
            // The ECU list is stored before the mode-switch result is checked, so the form shows
            // the found ECUs even when the switch failed.
            addOBDEcuList(OBDEcuResult.getData());
            if (switchDiagnoseModeSuccess) {
                // The connect runs through an asynchronous callback: success emits and completes
                // the stream, while an error emits with the display message and leaves the stream
                // open.
                $service().put($vhgApi().annualSurveyAction().connectOBDEcu())
                        .execute(new ResponseResultCallback<ResponseResult<VHGConnectOBDEcuEntity>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<VHGConnectOBDEcuEntity> result) {
                                $model().setSuccessful(true);
                                emitter.onNext($model());
                                emitter.onComplete();
                            }

                            @Override
                            protected void onErrorResult(ErrorResult errorResult) {
                                super.onErrorResult(errorResult);
                                $model().setMessage(errorResult.getDisplayMessage());
                                $model().setSuccessful(false);
                                emitter.onNext($model());
                            }
                        });
            } else {
                // When the switch call threw there is no response, so the model keeps whatever
                // message it already held.
                if (switchDiagnoseModeResult != null) {
                    $model().setMessage(switchDiagnoseModeResult.getMsg());
                }
                $model().setSuccessful(false);
                emitter.onNext($model());
            }
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            // accept wraps the model it is given in a GetEcuConnectStateMethod message built with
            // withResponse and sends it on the remote conversation.
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEcuConnectStateMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    /**
     * Stores the searched ECUs on the model, replacing null with an empty list so a null list is
     * never set from here.
     */
    private void addOBDEcuList(List<EcuInfoEntity> assemblyInfoList) {
        if (assemblyInfoList == null) {
            assemblyInfoList = new ArrayList<>();
        }
        $model().setAssemblyList(assemblyInfoList);
    }

    /**
     * Waits for the engine to run: it succeeds once the EngineRPM parameter is read above 400 in
     * two pushed items. It fails on a missing parameter list or engine-speed entry, a refused
     * monitor start, a refused stop or a 30-second timeout.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            // One session id per call, "cid" followed by the current milliseconds, is used for the
            // websocket, the monitor start and every stop request so they all name the same
            // session; two calls in the same millisecond would share it.
            String cid = "cid" + System.currentTimeMillis();
            // The websocket is opened before any service call, so each early-failure return below
            // calls stopWebSocket to close it.
            startWebSocket(MonitorWebSocketHelper.MonitorType.PAEAMERE, cid);
            ResponseResult<List<ParameterInfoEntity>> paramInfoResult = null;
            try {
                paramInfoResult = (ResponseResult) $service().put($vhgApi().paramInfoAction().getParamInfo()).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fails when the call threw, was unsuccessful, or returned a null or empty list; the
            // response message is copied only when a response exists.
            if (paramInfoResult == null || !paramInfoResult.isSuccessful() || paramInfoResult.getData() == null || paramInfoResult.getData().size() <= 0) {
                if (paramInfoResult != null) {
                    $model().setMessage(paramInfoResult.getMsg());
                }
                $model().setSuccessful(false);
                emitter.onNext($model());
                stopWebSocket();
                return;
            }
            ParameterInfoEntity vehicleSpeed = null;
            ParameterInfoEntity milKM = null;
            ParameterInfoEntity mil = null;
            // Codes match ignoring case, so "enginerpm" counts as engine speed; if a code appears
            // twice, the later item wins.
            for (ParameterInfoEntity item : paramInfoResult.getData()) {
                if (item.code.equalsIgnoreCase(ENGINE_ROTATING_SPEED_PARAM_CODE)) {
                    vehicleSpeed = item;
                } else if (item.code.equalsIgnoreCase(MIL_KM_PARAM_CODE)) {
                    milKM = item;
                } else if (item.code.equalsIgnoreCase(MIL_PARAM_CODE)) {
                    mil = item;
                }
            }
            // Engine speed is the one mandatory parameter; a missing MIL or MILKM entry leaves its
            // id null and its updates are skipped.
            if (vehicleSpeed == null) {
                $model().setSuccessful(false);
                $model().setMessage("Cannot found Engine Rotating Speed Param");
                emitter.onNext($model());
                stopWebSocket();
                return;
            }
            ResponseResult<String> monitorResultResponse = (ResponseResult) $service().put($vhgApi().annualSurveyAction().startParamMonitor(cid)).execute();
            if (monitorResultResponse == null || !monitorResultResponse.isSuccessful()) {
                $model().setSuccessful(false);
                if (monitorResultResponse != null) {
                    $model().setMessage(monitorResultResponse.getMsg());
                }
                emitter.onNext($model());
                stopWebSocket();
                return;
            }
            // The ids are copied into locals because the loop variables above are reassigned and
            // the lambdas below need effectively final values; the optional ones stay null when
            // absent.
            int vehicleSpeedParamId = vehicleSpeed.sid;
            Integer milKMParamId = milKM != null ? milKM.sid : null;
            Integer milParamId = mil != null ? mil.sid : null;
            // Poll the monitored values every second until the engine speed is read above 400 twice;
            // give up after 30 seconds
            Observable.interval(1, 1, TimeUnit.SECONDS)
                    .doOnNext(data -> emitter.onNext($model()))
                    .flatMap(read -> {
                        // what the monitor websocket pushed since the last poll (none: nothing to read)
                        VHGParamMonitorInfoEntity info = MonitorWebSocketHelper.get().getParamMonitorInfos();
                        return info == null ? Observable.<VHGParamMonitorInfoEntity>empty() : Observable.just(info);
                    })
                    .filter(info -> info != null && info.enOK && info.getInfos() != null && info.getInfos().size() > 0)
                    .map(info -> info.getInfos())
                    .flatMap(Observable::fromIterable)
                    .doOnNext(entity -> {
                        // These two updates run on every pushed item before the engine-speed
                        // filter, so mileage and MIL state keep refreshing while waiting, and the
                        // per-second emit above carries them out.
                        if (milKMParamId != null && entity.paramID != null && entity.paramID.equals(milKMParamId)) {
                            $model().setMileageAfterMILLightsUp(entity.value);
                        }
                    })
                    .doOnNext(entity -> {
                        if (milParamId != null && entity.paramID != null && entity.paramID.equals(milParamId)) {
                            // The MIL state is true only for the exact text "0"; "0.0" or null
                            // gives false.
                            $model().setObdSystemMILState("0".equals(entity.value));
                        }
                    })
                    .filter(result -> result.paramID != null && result.paramID.equals(vehicleSpeedParamId))
                    .filter(result -> {
                        if (result.value == null || result.value.isEmpty()) {
                            return false;
                        }
                        try {
                            // Example: "1500" passes and counts toward the two readings needed;
                            // "400" does not, since the test is strict.
                            double value = Double.parseDouble(result.value);
                            return value > 400;
                        } catch (NumberFormatException e) {
                            return false;
                        }
                    })
                    .take(2)
                    .toList()
                    .toObservable()
                    .timeout(30, TimeUnit.SECONDS)
                    .doOnNext(result -> {
                        // toList emits only after take(2) completes, so the 30-second timeout
                        // covers the wait for both readings. The session is then stopped, and an
                        // unsuccessful stop response is thrown, which sends the chain to the error
                        // handler.
                        ResponseResult<String> stop = (ResponseResult) $service().put($vhgApi().paramMonitorAction().stopMonitor(cid)).execute();
                        if (stop != null) {
                            if (!stop.isSuccessful()) {
                                throw new RuntimeException(stop.getMsg());
                            }
                        }
                    }).doOnNext(result -> {
                if (result != null && result.size() == 2) {
                    for (VHGParamMonitorInfoItemEntity entity : result) {
                        if (milKMParamId != null && entity.paramID != null && entity.paramID.equals(milKMParamId)) {
                            $model().setMileageAfterMILLightsUp(entity.value);
                        } else if (milParamId != null && entity.paramID != null && entity.paramID.equals(milParamId)) {
                            $model().setObdSystemMILState("0".equals(entity.value));
                        }
                    }
                }
            })
                    .subscribe(willBeCallbackedValue -> {
                                // Runs once, after the stop succeeded: sets engine started,
                                // success and step 3, then emits, leaving the emitter open.
                                $model().setEngineStarted(true);
                                $model().setSuccessful(true);
                                $model().setStep(3);
                                emitter.onNext($model());
                            }
                            , throwable -> {
                                throwable.printStackTrace();
                                // Any error in the chain lands here, including the timeout and a
                                // refused stop, so every failure reports the same fixed message.
                                // The stop is retried best effort and its failure is only logged.
                                try {
                                    $service().put($vhgApi().paramMonitorAction().stopMonitor(cid)).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                $model().setEngineStarted(false);
                                $model().setSuccessful(false);
                                $model().setMessage("操作超时，请重新连接");
                                emitter.onNext($model());

                            }
                    );
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            // Same remote step as in checkEcuConnectState, with a GetEngineStateMethod message.
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEngineStateMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    /**
     * Stores the chosen fuel type on the model and emits it; no service call is made.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            $model().setFuelType(fuelType);
            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetFuelTypeMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    /**
     * Stores the entered VIN code on the model and emits it; the value is not checked here.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode) {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            $model().setVinCode(vinCode);
            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetVinCodeMethod(dataModel)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    /**
     * Opens the monitor websocket through the shared helper for the given type and session id;
     * protected so a subclass can replace it.
     */
    protected void startWebSocket(MonitorWebSocketHelper.MonitorType monitorType, String cid) {
        MonitorWebSocketHelper.get().start(getContext(), monitorType, cid);
    }

    /**
     * Closes the helper's websocket; unlike startWebSocket, it takes no session id.
     */
    protected void stopWebSocket() {
        MonitorWebSocketHelper.get().stop();
    }
}
