/*
 * Drives the vehicle-info step of an annual inspection form against a connected car box and
 * forwards each result model to a remote peer. checkEcuConnectState searches for ECUs or vehicle
 * models, depending on the stored ClientFunctionMode, keeps the found list in the model and tests
 * one connection. getEngineState then reuses that list through connectEcu, monitors engine speed,
 * mileage and MIL parameters, and polls once per second until it sees the engine running, times
 * out, or hits an arbitration error. getFuelType and getVinCode only store user input in the
 * model. Every public method except updateUI passes its emission through a RemoteConversationFunc
 * whose accept sends a matching handler-method message, and the active polling subscription is
 * shared through disposable.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 年检申报-车辆信息录入 控制器类型
 *
 * @ClassName: DefaultAnnualSurveyCarInfoFormController
 * @Description: 年检申报-车辆信息录入 控制器类
 */
@Controller(name = "annualSurveyCarInfoFormController")
@RequiresDataModel(value = AnnualSurveyCarInfoFormDataModel.class)
public class DefaultAnnualSurveyCarInfoFormController
        extends AbstractDetectionController<AnnualSurveyCarInfoFormDataModel>
        implements RmiAnnualSurveyCarInfoFormController {

    /**
     * Search key given to both searchEcu and searchVehicleModel, whichever the function mode
     * selects.
     */
    public static final String SEARCH_KEY = "obd";

    /**
     * Parameter codes that getEngineState matches case-insensitively against the codes returned by
     * readParameterInfo.
     */
    public static final String ENGINE_ROTATING_SPEED_PARAM_CODE = "EngineRPM";
    public static final String MIL_KM_PARAM_CODE = "MILKM";
    public static final String MIL_PARAM_CODE = "MIL";
    /**
     * Subscription of the polling chain started by getEngineState. A new call disposes the old one
     * first, and the accept hooks of getEngineState, getFuelType and getVinCode dispose it and set
     * it back to null.
     */
    protected Disposable disposable;
    /**
     * Localized text of the last arbitration error. The error handler compares it with the thrown
     * message to tell arbitration failures from timeouts. Only the arbitration check in
     * getEngineState assigns it, so a value stays set across later calls.
     */
    protected String arbitrationMsg = null;

    /**
     * Emits the current model unchanged, without any box calls or remote forwarding.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI() {
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    /**
     * Every path emits exactly one model. A mode-read failure, a failed search or a failed
     * connection emits with successful false and the error message. A successful connection is
     * dropped again straight away, because this method only tests whether a connection can be
     * made; getEngineState connects again by itself.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
                    ClientFunctionMode clientFunctionMode;
                    try {
                        // Reading the enum can throw when no mode is stored. The catch reports
                        // that and stops before any box call is made.
                        clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        $model().setSuccessful(false);
                        $model().setMessage("Not set the ClientFunctionMode!");
                        emitter.onNext($model());
                        return;
                    }
                    if (clientFunctionMode == ClientFunctionMode.Assembly) {
                        // Assembly mode searches ECUs and keeps them in the assembly list; every
                        // other mode searches vehicle models and keeps the vehicle list.
                        // connectEcu later reads whichever list matches the mode.
                        EcuInfoJsonResult ecuInfoJsonResult = $carbox().getEcuAction().searchEcu(SEARCH_KEY).execute();
                        if (!ecuInfoJsonResult.enOK) {
                            $model().setSuccessful(false);
                            $model().setMessage(ecuInfoJsonResult.message);
                            emitter.onNext($model());
                            return;
                        }
                        $model().setAssemblyList(ecuInfoJsonResult.infos);
                    } else {
                        VehicleInfoJsonResult vehicleInfoJsonResult = $carbox().getEcuAction().searchVehicleModel(SEARCH_KEY).execute();
                        if (!vehicleInfoJsonResult.enOK) {
                            $model().setSuccessful(false);
                            $model().setMessage(vehicleInfoJsonResult.message);
                            emitter.onNext($model());
                            return;
                        }
                        $model().setVehicleList(vehicleInfoJsonResult.infos);
                    }
                    // connectEcu reads the list stored just above and connects to its first entry.
                    BoxInfoJsonResult boxInfoJsonResult = connectEcu($model());
                    if (!boxInfoJsonResult.enOK) {
                        $model().setSuccessful(false);
                        $model().setMessage(boxInfoJsonResult.message);
                    } else {
                        $carbox().getEcuAction().disconnectEcu().execute();
                        $model().setSuccessful(true);
                    }
                    emitter.onNext($model());
                }
        )
                .transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEcuConnectStateMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Needs checkEcuConnectState to have filled the assembly or vehicle list first. Otherwise
     * connectEcu fails with the model's current message. Failures before polling starts emit at
     * once. After that, the outer lambda returns, and the result is emitted later from the
     * interval's scheduler thread.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
                    AnnualSurveyCarInfoFormDataModel model = $model();
                    BoxInfoJsonResult boxInfoJsonResult = connectEcu($model());
                    if (!boxInfoJsonResult.enOK) {
                        model.setSuccessful(false);
                        model.setMessage(boxInfoJsonResult.message);
                        emitter.onNext(model);
                        return;
                    }

                    ParameterInfoJsonResult parameterInfoJsonResult = $carbox().getParameterTestAction().readParameterInfo().execute();
                    if (!parameterInfoJsonResult.enOK) {
                        // From here on the ECU is connected, so each early failure disconnects it
                        // before emitting.
                        $carbox().getEcuAction().disconnectEcu().execute();
                        model.setSuccessful(false);
                        model.setMessage(parameterInfoJsonResult.message);
                        emitter.onNext(model);
                        return;
                    }

                    // The else-if chain lets each entity fill at most one slot, and a later entity
                    // with the same code replaces an earlier one. Only engine speed is required;
                    // mileage and MIL are monitored only when present.
                    ParameterInfoEntity engineSpeedInfo = null, mileageInfo = null, mientifyInfo = null;
                    for (ParameterInfoEntity parameterInfoEntity : parameterInfoJsonResult.infos) {
                        if (parameterInfoEntity.code.equalsIgnoreCase(ENGINE_ROTATING_SPEED_PARAM_CODE)) {
                            engineSpeedInfo = parameterInfoEntity;
                        } else if (parameterInfoEntity.code.equalsIgnoreCase(MIL_KM_PARAM_CODE)) {
                            mileageInfo = parameterInfoEntity;
                        } else if (parameterInfoEntity.code.equalsIgnoreCase(MIL_PARAM_CODE)) {
                            mientifyInfo = parameterInfoEntity;
                        }
                    }

                    if (engineSpeedInfo == null) {
                        $carbox().getEcuAction().disconnectEcu().execute();
                        model.setSuccessful(false);
                        model.setMessage("Cannot found Engine Rotating Speed Param");
                        emitter.onNext(model);
                        return;
                    }

                    List<ParameterInfoEntity> parameterInfos = new ArrayList<>();
                    parameterInfos.add(engineSpeedInfo);
                    if (mileageInfo != null) parameterInfos.add(mileageInfo);
                    if (mientifyInfo != null) parameterInfos.add(mientifyInfo);

                    JsonResult jsonResult = $carbox().getParameterTestAction().startParameterMonitor(ParameterMonitorType.GeneralMonitoring, parameterInfos).execute();
                    if (!jsonResult.enOK) {
                        $carbox().getEcuAction().disconnectEcu().execute();
                        model.setSuccessful(false);
                        model.setMessage(jsonResult.message);
                        emitter.onNext(model);
                        return;
                    }

                    // Sids are copied into final locals for the lambdas below. A missing optional
                    // parameter stays a null Integer, and the null checks then skip its updates.
                    int engineSpeedSid = engineSpeedInfo.sid;
                    Integer tempMileageSid = mileageInfo == null ? null : mileageInfo.sid;
                    Integer tempMientifySid = mientifyInfo == null ? null : mientifyInfo.sid;
                    final Integer mileageSid = tempMileageSid;
                    final Integer mientifySid = tempMientifySid;

                    // Poll once per second; give up after 30 seconds
                    Observable<Long> observable = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .doOnNext(aLong -> {
                                // interval emits 0, 1, 2, and so on, starting one second after
                                // subscription. Ticks 0 to 29 give 30 polls, and tick 30 arrives
                                // about 31 seconds in and throws. The error skips the success path
                                // and goes to the error handler, which shows the timeout message.
                                if (aLong == 30) {
                                    throw new TimeoutException();
                                }
                            });

                    Observable<?> source = observable;
                    // When arbitration checking is on, each tick is first replaced by the box's
                    // arbitration state. An arbitration error code stores its localized text and
                    // throws it, which ends polling through the error handler.
                    if (BoxClientConfig.getInstance().hasArbitrationOperation()) {
                        source = observable
                                .map(aLong -> $carbox().getAssistantAction().getArbitrationState().execute())
                                .doOnNext(jsonResult1 -> {
                                    ErrorCode code = jsonResult1.getErrorCode();
                                    if (code.isArbitration()) {
                                        arbitrationMsg = getContext().getString(code.getDesc());
                                        throw new Exception(arbitrationMsg);
                                    }
                                });
                    }

                    // The engine counts as started once two readings above 400 rpm arrive
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    // Each tick polls the monitor result. Failed results are logged and dropped,
                    // empty ones are dropped, and the rest are flattened into single items, so one
                    // poll can yield readings for all three sids.
                    disposable = source.map(tick -> $carbox().getParameterTestAction().obtainParameterMonitorResult().execute())
                            .filter(parameterMonitorInfoResult -> {
                                if (!parameterMonitorInfoResult.enOK) {
                                    Log.w("ODB_TEST_CHECK", parameterMonitorInfoResult.message);
                                    return false;
                                }
                                return parameterMonitorInfoResult.infos != null && parameterMonitorInfoResult.infos.size() > 0;

                            })
                            .map(parameterMonitorInfoResult -> parameterMonitorInfoResult.infos)
                            .flatMap(Observable::fromIterable)
                            .doOnNext(parameterMonitorInfoItemEntity -> {
                                // Side effects on every item, before the engine-speed filter:
                                // mileage is copied into the model, and the MIL state is set true
                                // only when the MIL value is the string 0.
                                if (mileageSid != null && parameterMonitorInfoItemEntity.sid == mileageSid) {
                                    $model().setMileageAfterMILLightsUp(parameterMonitorInfoItemEntity.value);
                                }
                            })
                            .doOnNext(parameterMonitorInfoItemEntity -> {
                                if (mientifySid != null && parameterMonitorInfoItemEntity.sid == mientifySid) {
                                    $model().setObdSystemMILState("0".equals(parameterMonitorInfoItemEntity.value));
                                }
                            })
                            .filter(parameterMonitorInfoItemEntity -> parameterMonitorInfoItemEntity.sid == engineSpeedSid)
                            .filter(parameterMonitorInfoItemEntity -> parameterMonitorInfoItemEntity.value != null && !parameterMonitorInfoItemEntity.value.isEmpty())
                            .filter(parameterMonitorInfoItemEntity -> {
                                try {
                                    // Non-numeric readings throw NumberFormatException and are
                                    // dropped rather than failing the chain. For example, the
                                    // readings 350, empty, 820, abc and 910 let only 820 and 910
                                    // through.
                                    return Double.parseDouble(parameterMonitorInfoItemEntity.value) > 400;
                                } catch (NumberFormatException exc) {
                                    return false;
                                }
                            })
                            .take(2)
                            .toList()
                            .toObservable()
                            .doOnNext(parameterMonitorInfoItemEntities -> $carbox().getParameterTestAction().stopParameterMonitor().execute())
                            .doOnNext(parameterMonitorInfoItemEntities -> $carbox().getEcuAction().disconnectEcu().execute())
                            .subscribe(parameterMonitorInfoItemEntities -> {
                                AnnualSurveyCarInfoFormDataModel model1 = $model();
                                model1.setEngineStarted(true);
                                model1.setSuccessful(true);
                                model1.setStep(3);
                                emitter.onNext(model1);
                            }, throwable -> {
                                // Monitoring is stopped on every error. An arbitration error keeps
                                // the ECU connection and shows its own text. Any other error,
                                // including exceptions from box calls, disconnects and shows a
                                // fixed timeout message.
                                $carbox().getParameterTestAction().stopParameterMonitor().execute();
                                AnnualSurveyCarInfoFormDataModel model1 = $model();
                                if(arbitrationMsg!=null && arbitrationMsg.equals(throwable.getMessage())){
                                    model1.setMessage(throwable.getMessage());
                                }else{
                                    $carbox().getEcuAction().disconnectEcu().execute();
                                    model1.setMessage("操作超时，请重新连接");
                                }
                                model1.setEngineStarted(false);
                                model1.setSuccessful(false);
                                emitter.onNext(model1);
                            });
                })
                .transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                        // Stops any running poll before sending, so forwarding a result also ends
                        // monitoring. The getFuelType and getVinCode hooks do the same.
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEngineStateMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Stores the chosen fuel type in the model and emits it at once; no box call is made.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
                    AnnualSurveyCarInfoFormDataModel dataModel = $model();
                    dataModel.setFuelType(fuelType);
                    emitter.onNext(dataModel);
                })
                .transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetFuelTypeMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Stores the given VIN in the model and emits it; its accept hook forwards it as a
     * GetVinCodeMethod message.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode) {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
                    AnnualSurveyCarInfoFormDataModel dataModel = $model();
                    dataModel.setVinCode(vinCode);
                    emitter.onNext(dataModel);
                })
                .transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyCarInfoFormDataModel dataModel) {
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetVinCodeMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Reads the function mode again and connects to the first entry of the list that matches it.
     * An empty or null list returns a failure that carries the model's current message, often the
     * search error from checkEcuConnectState. A mode-read failure returns a fixed failure message.
     */
    private BoxInfoJsonResult connectEcu(AnnualSurveyCarInfoFormDataModel model) {
        BoxInfoJsonResult boxInfoJsonResult = new BoxInfoJsonResult();

        ClientFunctionMode clientFunctionMode;
        try {
            clientFunctionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception exc) {
            exc.printStackTrace();
            boxInfoJsonResult.enOK = false;
            boxInfoJsonResult.message = "The box connect failure";
            return boxInfoJsonResult;
        }

        if (clientFunctionMode == ClientFunctionMode.Assembly) {
            List<EcuInfoEntity> assemblyList = model.getAssemblyList();
            if (null == assemblyList || assemblyList.isEmpty()) {
                boxInfoJsonResult.enOK = false;
                boxInfoJsonResult.message = model.getMessage();
                return boxInfoJsonResult;
            }

            EcuInfoEntity entity = assemblyList.get(0);
            boxInfoJsonResult = $carbox().getEcuAction().connectSearchEcu(entity).execute();
        } else {
            List<VehicleInfoEntity> vehicleList = model.getVehicleList();
            if (null == vehicleList || vehicleList.isEmpty()) {
                boxInfoJsonResult.enOK = false;
                boxInfoJsonResult.message = model.getMessage();
                return boxInfoJsonResult;
            }

            VehicleInfoEntity entity = vehicleList.get(0);
            // Vehicle mode connects with the first listed protocol of the first vehicle.
            boxInfoJsonResult = $carbox().getEcuAction().connectSearchEcu(entity.protocols.get(0)).execute();
        }

        return boxInfoJsonResult;
    }
}
