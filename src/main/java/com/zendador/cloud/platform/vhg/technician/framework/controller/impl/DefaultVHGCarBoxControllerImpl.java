/*
 * Serves the box-device controller for the VHG technician app. Every operation returns a
 * DataModelObservable that fills the one CarBoxDataModel reached through $model() and emits it.
 * ECU and vehicle lists come from the VHG api through $service() and are then passed through node
 * functions. Connecting runs the connectEcu request and then the delegate, and the vehicle
 * overload and disconnectEcu also send a remote message through ConversationFactory. Several box
 * operations answer with a not-supported toast while still marking the model successful. Because
 * all methods write the same model, a later call can overwrite fields an earlier one set.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCarBoxControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectEcuEntity;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 盒子设备控制器实现
 */
@Controller(name = "carBoxController")
@RequiresDataModel(CarBoxDataModel.class)
public class DefaultVHGCarBoxControllerImpl extends VHGAbstractDetectionController<CarBoxDataModel> implements RmiCarBoxController {

    /**
     * Delegate that receives each connect result through acceptConnectEcu; it is built with this
     * controller as its argument.
     */
    protected DefaultCarBoxControllerDelegate mDelegate;

    /**
     * The data-model observable is executed first, and the delegate is only created once that call
     * has returned.
     */
    public DefaultVHGCarBoxControllerImpl() {
        initDataModel().execute();
        mDelegate = new DefaultCarBoxControllerDelegate(this);
    }

    /**
     * Hands back the parent's data-model observable unchanged; the constructor executes it.
     */
    @Override
    public DataModelObservable<CarBoxDataModel> initDataModel() {
        return super.getDataModel();
    }

    /**************************************************************************************************/
    /*********************************************Ecu 选择*********************************************/
    /**************************************************************************************************/

    /**
     * 获取ecu列表
     */
    @Override
    public DataModelObservable<CarBoxDataModel> getEcuInfos() {

        // The emitter is handed to ResponseResultCallback, and this lambda never emits by itself;
        // whatever comes out is mapped by EcuSelectNodeFunc.
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(emitter -> {
            $service().put($vhgApi().ecuAction().getAllEcu())
                    .execute(new ResponseResultCallback<ResponseResult<List<EcuInfoEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<EcuInfoEntity>> result) {
                            List<EcuInfoEntity> ecuInfos = result.getData();
                            CarBoxDataModel $model = $model();
                            $model.setMessageAlert(false);
                            // A null list from the server is stored as an empty list in this
                            // model, while the assistant controller's model on the next line gets
                            // the raw value, which may be null.
                            $model.setEcuInfos(ecuInfos == null ? new ArrayList<>() : ecuInfos);
                            getAssistantController().$model().setEcuInfos(ecuInfos);
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            // The parent handler runs first; afterwards the ECU list is emptied so
                            // the model keeps no ECUs from an earlier load.
                            super.onErrorResult(result);
                            $model().setEcuInfos(new ArrayList<>());
                            // The generic failure text is set only when the server gives no
                            // display message, so a server message is kept as it is.
                            if (TextUtils.isEmpty(result.getDisplayMessage())){
                                $model().setMessage(getContext().getString(R.string.result_tips_failure));
                            }
                        }
                    });
        }).map(new EcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {

        // Same flow as getEcuInfos, but for vehicles: the emitter goes to the callback and the
        // result is mapped by VehicleEcuSelectNodeFunc.
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(new ObservableOnSubscribe<CarBoxDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<CarBoxDataModel> emitter) throws Exception {

                $service().put($vhgApi().ecuAction().getAllVehicle())
                        .execute(new ResponseResultCallback<ResponseResult<List<VehicleInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VehicleInfoEntity>> result) {
                                List<VehicleInfoEntity> vehicleInfos = result.getData();
                                CarBoxDataModel $model = $model();
                                // Null data becomes an empty list in this model, while the
                                // assistant controller's model gets the raw, possibly null list.
                                $model.setVehicleInfos(vehicleInfos == null ? new ArrayList<>() : vehicleInfos);
                                $model.setMessageAlert(false);
                                getAssistantController().$model().setVehicleInfos(vehicleInfos);
                            }

                            @Override
                            protected void onErrorResult(ErrorResult result) {
                                // After the parent handler, the vehicles are cleared and, if the
                                // error has no display message, the generic failure text is filled
                                // in.
                                super.onErrorResult(result);
                                $model().setVehicleInfos(new ArrayList<>());
                                if (TextUtils.isEmpty(result.getDisplayMessage())){
                                    $model().setMessage(getContext().getString(R.string.result_tips_failure));
                                }
                            }
                        });
            }
        }).map(new VehicleEcuSelectNodeFunc()));
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectSearchEcu(String keyword) {
        return null;
    }

    /**************************************************************************************************/
    /*********************************************连接/断连/配置/升级***********************************/
    /**************************************************************************************************/

    /**
     * 连网口vci设备
     */
    @Override
    public DataModelObservable<CarBoxDataModel> configConnect(String host, int port) {

        // Host and port are stored on the model, yet the reply is a not-supported toast with
        // successful set to TRUE.
        return DataModelObservable.<CarBoxDataModel>put(() -> {
            CarBoxDataModel $model = $model();
            $model.setConnectHost(host);
            $model.setConnectPort(port);
            $model.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
            $model.setSuccessful(Boolean.TRUE);
            $model.setMessageType(DataModel.MessageType.Toast);
            return $model;
        });
    }

    /**
     * 配置CAN1,CAN2电阻(通道电阻)
     */
    @Override
    public DataModelObservable<CarBoxDataModel> configCanResistance(boolean resistance1, boolean resistance2) {

        // Only the two CAN resistance flags are recorded; no message is set and nothing is
        // requested from the service.
        return DataModelObservable.<CarBoxDataModel>put(() -> {
            CarBoxDataModel $model = $model();
            $model.setEnableCanResistance1(resistance1);
            $model.setEnableCanResistance2(resistance2);
            return $model;
        });
    }

    /**
     * 检查VCI设备
     */
    @Override
    public DataModelObservable<CarBoxDataModel> check() {
        // Emits the not-supported toast with successful set to TRUE.
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel $model = $model();
            $model.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
            $model.setSuccessful(Boolean.TRUE);
            $model.setMessageType(DataModel.MessageType.Toast);
            emitter.onNext($model);
        });
    }

    /**
     * 获取VCI设备信息
     */
    @Override
    public DataModelObservable<CarBoxDataModel> getBoxInfo() {
        // Besides the not-supported toast, deviceInfo is filled from the DiagnoseEcuInfoCompat
        // kept in PreferenceSettings, converted by DiagnoseEcuInfoCompatConverter.
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel $model = $model();
            $model.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
            $model.setSuccessful(Boolean.TRUE);
            $model.setMessageType(DataModel.MessageType.Toast);
            $model.setDeviceInfo(DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class)));
            emitter.onNext($model);
        });
    }

    /**
     * 升级VCI盒子固件
     */
    @Override
    public DataModelObservable<CarBoxDataModel> update(File carBoxFile) {
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel $model = $model();
            emitter.onNext($model);
        });
    }

    /**
     * 进入ECU诊断
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(String ecuModel, int protocol) {

        // Runs when the method is called, not on subscribe: a new task item code is made first,
        // and the vehicle overload later reads it with obtainTaskItemCode.
        TaskCodeManager.getInstance().createTaskItemCode();
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
            IUserInfoEntity userInfoEntity = PreferenceSettings.getInstance()
                    .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);

            // A missing user entity and a null name both end as an empty string, so the request
            // never receives null for the user name.
            String userName = userInfoEntity == null ? "" : userInfoEntity.getUserName();
            CarBoxDataModel $model = $model();
            // Earlier result fields are cleared before the request so they don't mix with this
            // attempt.
            $model.clearResult();
            //进入ECU诊断
            $service().put($vhgApi().ecuAction().connectEcu($model.getEcuModel(), protocol, ecuModel, userName == null ? "" : userName, detectionType.ordinal()))
                    .execute(new ResponseResultCallback<ResponseResult<VHGConnectEcuEntity>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<VHGConnectEcuEntity> result) {
                            $model().setMessage(result.getMessage());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            // On error only the display message is set; unlike the list loaders,
                            // this handler doesn't call super.onErrorResult.
                            $model().setMessage(result.getDisplayMessage());
                        }
                    });

        }).transform(new SupportDataModelFunc<CarBoxDataModel>() {
            // Each model that comes out of the request is handed to the delegate's
            // acceptConnectEcu.
            @Override
            protected void accept(CarBoxDataModel model) {
                mDelegate.acceptConnectEcu(model);
            }
        });
    }

    /**
     * 进入ECU诊断
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity ecu) {

        // Stores the ECU and its model on the shared model before connecting, so the request reads
        // this ecuModel back from the model. The ECU needs at least one protocol, because the
        // first one's id is used: protocols with ids 3 and 5 connect with protocol 3.
        CarBoxDataModel $model = $model();
        $model.setEcuInfo(ecu);
        $model.setEcuModel(ecu.ecuModel);
        return connectEcu(ecu.ecuModel, ecu.protocols.get(0).id);
    }

    /**
     * 进入ECU诊断【服务端广播】
     */
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity vehicle) {

        // The vehicle and its ecuModel are stored first. The connect call then gets the vehicle's
        // sid as text and the first protocol's sid as an int, so protocols must not be empty.
        CarBoxDataModel $model = $model();
        $model.setVehicleInfo(vehicle);
        $model.setEcuModel(vehicle.ecuModel);
        // The inner connectEcu runs only when this observable is subscribed, so its task code is
        // created at that moment; each model it emits is forwarded to this stream.
        return DataModelObservable.<CarBoxDataModel>put(emitter -> connectEcu(String.valueOf(vehicle.sid), vehicle.protocols.get(0).sid.intValue()).execute((ExecuteConsumer<CarBoxDataModel>) emitter::onNext))
                .transform(new RemoteConversationFunc<CarBoxDataModel>() {
                    @Override
                    protected void accept(CarBoxDataModel model) {
                        //补任务号
                        model.setTaskCode(TaskCodeManager.getInstance().obtainTaskItemCode());
                        // The assembly name is replaced by the id that BoxClientConfig matches for
                        // it, turned into a string by concatenation.
                        model.setAssembly("" + BoxClientConfig.getInstance().matchIdByName(model.getAssembly()));
                        // On failure the device, ECU and vehicle info are dropped from the model
                        // before it is sent to the remote side.
                        if (!model.isSuccessful()) {
                            model.setDeviceInfo(null);
                            model.setEcuInfo(null);
                            model.setVehicleInfo(null);
                        }
                        // The model, with its task code and assembly filled in, is wrapped in a
                        // ConnectEcuMethod message that expects a response and is sent over the
                        // remote conversation.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new CarBoxControllerHandler.Methods.ConnectEcuMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                });
    }

    /**
     * 搜索ECU
     *
     * @param keyword 搜索关键字
     */
    @Override
    public DataModelObservable<CarBoxDataModel> searchEcu(String keyword) {

        // Answers with the not-supported toast and still passes the model through
        // EcuSelectNodeFunc, as getEcuInfos does.
        return DataModelObservable.put(Observable.<CarBoxDataModel>create(emitter -> {
            CarBoxDataModel $model = $model();
            $model.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
            $model.setSuccessful(Boolean.TRUE);
            $model.setMessageType(DataModel.MessageType.Toast);
            emitter.onNext($model);
        }).map(new EcuSelectNodeFunc()));
    }

    /**
     * 退出当前ECU【服务端广播】
     */
    @Override
    public DataModelObservable<CarBoxDataModel> disconnectEcu() {

        // Resets the vehicle, assembly, config, protocol and both CAN flags; ecuInfo and ecuModel
        // are left as they are.
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel $model = $model();
            $model.setSuccessful(Boolean.TRUE);
            $model.setVehicleInfo(null);
            $model.setAssembly(null);
            $model.setConfig(null);
            $model.setProtocol(null);
            $model.setEnableCanResistance1(false);
            $model.setEnableCanResistance2(false);
            emitter.onNext($model);
        }).transform(new RemoteConversationFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel model) {

                // Tells the remote side with a DisconnectEcuMethod message that expects a
                // response; the message is built without the model.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CarBoxControllerHandler.Methods.DisconnectEcuMethod())
                        .withResponse()
                        .get();
                ConversationFactory
                        .ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);

            }
        });
    }

    /**
     * 结束服务端关闭诊断
     */
    @Override
    public DataModelObservable<CarBoxDataModel> disconnect() {

        // Same reset as disconnectEcu, but nothing is sent to the remote side.
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel $model = $model();
            $model.setSuccessful(Boolean.TRUE);
            $model.setVehicleInfo(null);
            $model.setAssembly(null);
            $model.setConfig(null);
            $model.setProtocol(null);
            $model.setEnableCanResistance1(false);
            $model.setEnableCanResistance2(false);
            emitter.onNext($model);
        });
    }

    /**
     * 设置OBD通讯方式
     */
    @Override
    public DataModelObservable<CarBoxDataModel> setObdChannel(String type) {
        // Replies with the not-supported toast, marked successful.
        return DataModelObservable.<CarBoxDataModel>put(emitter -> {
            CarBoxDataModel $model = $model();
            $model.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
            $model.setSuccessful(Boolean.TRUE);
            $model.setMessageType(DataModel.MessageType.Toast);
            emitter.onNext($model);
        });
    }
}
