package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCarBoxControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The technician's car box: its connection (host and port), its check and information, the ECUs
 * and vehicles it knows (with the selection tree built from them), and the connection to an ECU or
 * a vehicle. ECU connects and disconnects go to the remote partner.
 */
@Controller(name = "carBoxController")
@RequiresDataModel(CarBoxDataModel.class)
public class DefaultCarBoxControllerImpl extends AbstractDetectionController<CarBoxDataModel>
        implements RmiCarBoxController {

    /** As the VHG car box controller: on an ECU connect, a data file mapped to the ECU and a new collection task. */
    private final DefaultCarBoxControllerDelegate delegate;
    private final SupportDataModelFunc<CarBoxDataModel> recorded = new SupportDataModelFunc<CarBoxDataModel>() {
        @Override
        protected void accept(CarBoxDataModel model) {
            delegate.acceptConnectEcu(model);
        }
    };

    public DefaultCarBoxControllerImpl() {
        getDataModel().execute();
        delegate = new DefaultCarBoxControllerDelegate(this);
    }

    /** As the VHG car box controller: a screen's presenter keeps the link's model (the vehicle chosen before the ECU switch). */
    @Override
    public DataModelObservable<CarBoxDataModel> initDataModel() {
        return super.getDataModel();
    }

    private void sendRemote(BaseControllerMethod method) {
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }

    private DataModelObservable<CarBoxDataModel> notSupported() {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel model = $model();
            model.setSuccessful(false);
            model.setMessageType(DataModel.MessageType.Toast);
            model.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getBoxInfo() {
        return DataModelObservable.<CarBoxDataModel>put(emitter ->
                $carbox().getAssistantAction().checkBox().execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(BoxInfoJsonResult result) {
                        super.onSuccessful(result);
                        DiagnoseEcuInfoCompat target = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                        $model().setDeviceInfo(target == null ? null : DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(target));
                    }
                }));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> configConnect(final String ip, final int port) {
        return DataModelObservable.<CarBoxDataModel>put(emitter ->
                $carbox().getAssistantAction().configBox(ip, port).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                }));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> setObdChannel(final String channel) {
        return DataModelObservable.<CarBoxDataModel>put(emitter ->
                $carbox().getVehicleInfoAction().setEcuChannel(channel).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) { }));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> check() {
        return DataModelObservable.<CarBoxDataModel>put(emitter ->
                $carbox().getAssistantAction().checkBox().execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) { }));
    }

    /**
     * The box takes no firmware from the app.
     */
    @Override
    public DataModelObservable<CarBoxDataModel> update(File firmwareFile) {
        return notSupported();
    }

    /**
     * Connects to the first ECU that the keyword finds.
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectSearchEcu(final String keyword) {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            EcuInfoJsonResult found = $carbox().getEcuAction().searchEcu(keyword == null ? "" : keyword).execute();
            DefaultCarBoxResultConsumer<BoxInfoJsonResult> consumer = new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                @Override
                public void onSuccessful(BoxInfoJsonResult result) {
                    super.onSuccessful(result);
                    EcuInfoEntity ecu = found.infos.get(0);
                    $model().setEcuInfo(ecu);
                    $model().setEcuModel(ecu.ecuModel);
                    $model().setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }
            };
            if (found == null || !found.enOK || Check.isEmpty(found.infos)) {
                BoxInfoJsonResult none = new BoxInfoJsonResult();
                none.enOK = false;
                none.message = found == null ? null : found.message;
                consumer.accept(none);
            } else {
                consumer.accept($carbox().getEcuAction().connectSearchEcu(found.infos.get(0)).execute());
            }
        }).transform(connected()).transform(recorded);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(final String ecuModel, final int protocol) {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            $model().clearResult();
            $carbox().getEcuAction().connectEcu(ecuModel, protocol).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                @Override
                public void onSuccessful(JsonResult result) {
                    super.onSuccessful(result);
                    CarBoxDataModel model = $model();
                    model.setEcuModel(ecuModel);
                    model.setProtocol(String.valueOf(protocol));
                    model.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }
            });
        }).transform(connected()).transform(recorded);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity vehicle) {
        $model().setVehicleInfo(vehicle);
        $model().setEcuModel(vehicle.ecuModel);
        return DataModelObservable.<CarBoxDataModel>put(emitter ->
                $carbox().getEcuAction().connectSearchEcu(vehicle).execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(BoxInfoJsonResult result) {
                        super.onSuccessful(result);
                        CarBoxDataModel model = $model();
                        model.setSeries(vehicle.vehicleSeries);
                        model.setModel(vehicle.vehicleModel);
                        model.setConfig(vehicle.vehicleConfig);
                        model.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }

                    @Override
                    public void onFailure(BoxInfoJsonResult result) {
                        super.onFailure(result);
                        $model().setVehicleInfo(null);
                    }
                })
        ).transform(connected()).transform(recorded);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity ecuInfo) {
        $model().setEcuInfo(ecuInfo);
        $model().setEcuModel(ecuInfo.ecuModel);
        return connectEcu(ecuInfo.ecuModel, Check.isEmpty(ecuInfo.protocols) ? 0 : ecuInfo.protocols.get(0).id);
    }

    private RemoteConversationFunc<CarBoxDataModel> connected() {
        return new RemoteConversationFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel model) {
                sendRemote(new CarBoxControllerHandler.Methods.ConnectEcuMethod(model));
            }
        };
    }

    private void forgetEcu(CarBoxDataModel model) {
        model.setVehicleInfo(null);
        model.setEcuInfo(null);
        model.setAssembly(null);
        model.setConfig(null);
        model.setProtocol(null);
        model.setEcuModel(null);
        model.setEnableCanResistance1(false);
        model.setEnableCanResistance2(false);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> disconnectEcu() {
        return DataModelObservable.<CarBoxDataModel>put(emitter ->
                $carbox().getEcuAction().disconnectEcu().execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onSuccessful(JsonResult result) {
                        super.onSuccessful(result);
                        forgetEcu($model());
                    }
                })
        ).transform(new RemoteConversationFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel model) {
                sendRemote(new CarBoxControllerHandler.Methods.DisconnectEcuMethod());
            }
        });
    }

    /**
     * Leaves the ECU and forgets the diagnosis: the partner is told the diagnosis ended.
     */
    @Override
    public DataModelObservable<CarBoxDataModel> disconnect() {
        return DataModelObservable.<CarBoxDataModel>put(emitter ->
                $carbox().getEcuAction().disconnectEcu().execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onExtendModel(CarBoxDataModel model) {
                        forgetEcu(model);
                        model.setSuccessful(true);
                    }
                })
        ).transform(new RemoteConversationFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel model) {
                sendRemote(new CarBoxControllerHandler.Methods.DisconnectMethod());
            }
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> searchEcu(final String keyword) {
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(emitter ->
                $carbox().getEcuAction().searchEcu(keyword == null ? "" : keyword).execute(new DefaultCarBoxResultConsumer<EcuInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(EcuInfoJsonResult result) {
                        super.onSuccessful(result);
                        $model().setEcuInfos(result.infos == null ? new ArrayList<>() : result.infos);
                    }
                })
        ).map(new EcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> configCanResistance(final boolean isCanTerminal, final boolean terminalOpen) {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel model = $model();
            model.setEnableCanResistance1(isCanTerminal);
            model.setEnableCanResistance2(terminalOpen);
            model.setSuccessful(true);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            List<VehicleInfoEntity> vehicles = $carbox().getAssistantAction().getVehicleInfoList().execute();
            CarBoxDataModel model = $model();
            model.setVehicleInfos(vehicles == null ? new ArrayList<>() : vehicles);
            model.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(model.getVehicleInfos()));
            model.setSuccessful(vehicles != null);
            model.setMessageAlert(false);
            getAssistantController().$model().setVehicleInfos(vehicles);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getEcuInfos() {
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(emitter ->
                $carbox().getEcuAction().searchEcu("").execute(new DefaultCarBoxResultConsumer<EcuInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(EcuInfoJsonResult result) {
                        super.onSuccessful(result);
                        List<EcuInfoEntity> ecus = result.infos == null ? new ArrayList<>() : result.infos;
                        $model().setEcuInfos(ecus);
                        getAssistantController().$model().setEcuInfos(ecus);
                    }
                })
        ).map(new EcuSelectNodeFunc()));
    }
}
