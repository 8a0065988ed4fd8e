/*
 * Runs a vehicle ECU selection flow. A staging model, mTempDataModel, collects the chosen series,
 * model, assembly, config, protocol and CAN resistor flags. The shared data model from
 * getDataModel() receives these values only in connectEcu and displayConnect. initData loads the
 * vehicle list and the "assembly" choices. selectAssembly and selectConfig each walk the selection
 * node tree one level deeper to fill the "config" and then the "protocol" choices. connectEcu
 * commits the choices and connects through the controller, while configConnect and displayConnect
 * bring a connection result back in. Each method runs its work through MutableObservable and
 * passes a CarBoxDataModel to the caller's consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Uses mTempDataModel, getDataModel() and getController() as inherited members, since none of them
 * is declared in this class.
 */
public class DefaultVehicleEcuSwitchModelImpl extends DefaultEcuSwitchModelImpl implements IDefaultEcuSwitchFunction.Model.Vehicle{

    public DefaultVehicleEcuSwitchModelImpl(Context context) {
        super(context);
    }

    /**
     * Runs two mapping steps and gives the consumer the staging model, not the controller's
     * result.
     */
    @Override
    public void initData(ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable
                .create(Observable
                .just(getDataModel())
                .map(dataModel -> {

                    List<VehicleInfoEntity> sourceVehicleInfos = dataModel.getVehicleInfos();

                    // Calling execute() without a consumer and using its return value means the
                    // vehicle read finishes before this map step goes on.
                    CarBoxDataModel convertDataModel = getController().getVehicleInfos().execute();
                    List<VehicleInfoEntity> vehicleInfos = convertDataModel.getVehicleInfos();
                    // fall back to the cached vehicle list when the controller returns none
                    if(vehicleInfos == null || vehicleInfos.size() == 0){
                        convertDataModel.setVehicleInfos(sourceVehicleInfos);
                        // The rebuilt tree replaces the select node only in this fallback case.
                        // When the controller does return vehicles, its own select node is kept,
                        // even if it is null, and the next step deals with that.
                        NodeModel nodeModel = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(sourceVehicleInfos);
                        convertDataModel.setSelectNode(nodeModel);
                    }
                    return convertDataModel;
                })
                .map(dataModel -> {

                    Map<String, List<String>> selectListMap = mTempDataModel.getSelectListMap();
                    // The map is cleared so that "config" or "protocol" choices from an earlier
                    // selection do not survive a reload. Only "assembly" is put back below.
                    selectListMap.clear();

                    List<VehicleInfoEntity> _VehicleInfos = dataModel.getVehicleInfos();
                    mTempDataModel.setVehicleInfos(_VehicleInfos);
                    mTempDataModel.setConnectTime(dataModel.getConnectTime());
                    mTempDataModel.setEnableCanResistance1(dataModel.isEnableCanResistance1());
                    mTempDataModel.setEnableCanResistance2(dataModel.isEnableCanResistance2());

                    NodeModel _SelectNode;
                    NodeModel selectNode = dataModel.getSelectNode();
                    // For example, if the controller returns vehicles but no select node, the tree
                    // is built from the same list that was just stored in the staging model.
                    if(selectNode == null){
                        _SelectNode = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(_VehicleInfos);
                    }else{
                        _SelectNode = selectNode;
                    }

                    String _Series = dataModel.getSeries();
                    mTempDataModel.setSeries(_Series);
                    // getNode can return null for an unknown or unset series. An empty NodeModel
                    // is used instead, so the lookup still reaches the model level.
                    NodeModel _Model = _SelectNode.getNode(_Series);
                    if(_Model == null){
                        _Model = new NodeModel();
                    }
                    String _Models = dataModel.getModel();
                    mTempDataModel.setModel(_Models);
                    NodeModel _Assembly = _Model.getNode(_Models);
                    if(_Assembly == null){
                        _Assembly = new NodeModel();
                    }
                    List<String> _Assemblies = _Assembly.getKeys();
                    selectListMap.put("assembly", _Assemblies);
                    // The same assembly keys are stored under "assembly" in both the staging model
                    // and the loaded model.
                    dataModel.getSelectListMap().put("assembly", _Assemblies);
                    String _Assembly_String = dataModel.getAssembly();
                    mTempDataModel.setAssembly(_Assembly_String);
                    String _Config_String = dataModel.getConfig();
                    mTempDataModel.setConfig(_Config_String);
                    String _Protocol_String = dataModel.getProtocol();
                    mTempDataModel.setProtocol(_Protocol_String);

                    return mTempDataModel;
                }))
                .execute(consumer);
    }

    /**
     * Stores the chosen assembly and resets the staged config to the shared model's config. It
     * then lists the configs found under the series, the model and this assembly.
     */
    @Override
    public void selectAssembly(String data, ExecuteConsumer<CarBoxDataModel> consumer) {

        MutableObservable
        .create(() -> {

            mTempDataModel.setAssembly(data);
            CarBoxDataModel dataModel = getDataModel();
            mTempDataModel.setConfig(dataModel.getConfig());
            mTempDataModel
                    .getSelectListMap()
                    .put(
                            "config",
                            dataModel.getSelectNode()
                                    .getDefaultNode(dataModel.getSeries())
                                    .getDefaultNode(dataModel.getModel())
                                    .getDefaultNode(data)
                                    .getKeys()
                    );

            return mTempDataModel;
        }).execute(consumer);
    }

    /**
     * Stores the chosen config and lists the protocols found under the series, the model, the
     * assembly and this config.
     */
    @Override
    public void selectConfig(String data, ExecuteConsumer<CarBoxDataModel> consumer) {

        MutableObservable
        .create(() -> {

            mTempDataModel.setConfig(data);
            // The assembly is read back from the staging model, so it is the one set by the last
            // selectAssembly call or by initData.
            String assembly = mTempDataModel.getAssembly();
            CarBoxDataModel dataModel = getDataModel();

            mTempDataModel
                    .getSelectListMap()
                    .put(
                            "protocol",
                            dataModel.getSelectNode()
                                    .getDefaultNode(dataModel.getSeries())
                                    .getDefaultNode(dataModel.getModel())
                                    .getDefaultNode(assembly)
                                    .getDefaultNode(data)
                                    .getKeys()
                    );

            return mTempDataModel;
        }).execute(consumer);
    }

    @Override
    public void selectProtocol(String data, ExecuteConsumer<CarBoxDataModel> consumer) {
        // Only records the choice, since no choice list depends on the protocol.
        MutableObservable
        .create(() -> {
            mTempDataModel.setProtocol(data);
            return mTempDataModel;
        }).execute(consumer);
    }

    /**
     * Commits the staged choices to the shared model, resolves them to one VehicleInfoEntity and
     * connects with that entity.
     */
    @Override
    public void connectEcu(ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable
        .create(() -> {

            CarBoxDataModel mMainDataModel = getDataModel();
            //如果原来有连接 则重新连接
            if((mMainDataModel.getDeviceInfo() != null)
                    && ((mMainDataModel.getEcuInfo()!= null) || (mMainDataModel.getVehicleInfo()!= null))){
                // The disconnect runs synchronously. The old device, ECU and vehicle info are then
                // cleared before the new selection is copied in.
                getController().disconnectEcu().execute();
                mMainDataModel.setDeviceInfo(null);
                mMainDataModel.setEcuInfo(null);
                mMainDataModel.setVehicleInfo(null);
            }


            mMainDataModel.setSeries(mTempDataModel.getSeries());
            mMainDataModel.setModel(mTempDataModel.getModel());
            mMainDataModel.setEcuModel(mTempDataModel.getEcuModel());
            mMainDataModel.setAssembly(mTempDataModel.getAssembly());
            mMainDataModel.setConfig(mTempDataModel.getConfig());
            mMainDataModel.setProtocol(mTempDataModel.getProtocol());
            mMainDataModel.setConnectTime(mTempDataModel.getConnectTime());
            //CAN1电阻
            mMainDataModel.setEnableCanResistance1(mTempDataModel.isEnableCanResistance1());
            //CAN2电阻
            mMainDataModel.setEnableCanResistance2(mTempDataModel.isEnableCanResistance2());
            // obtainEcuInfo reads the selection just copied into the shared model, so the copies
            // above have to happen first.
            VehicleInfoEntity vehicleInfo =VehicleEcuSelectNodeModelWrapper.obtainEcuInfo(mMainDataModel);
            if(vehicleInfo != null && vehicleInfo.protocols != null && vehicleInfo.protocols.size() != 0){
                // Only the entry's first protocol is saved as the target info. With no protocols,
                // nothing is saved.
                DiagnoseEcuInfoCompat targetEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo,vehicleInfo.protocols.get(0));
                PreferenceSettings.getInstance().saveTargetInfo(targetEcuInfo);
            }
            // An empty entity is returned in place of a null lookup, so the next step always gets
            // an object whose protocols it can test.
            return vehicleInfo == null?new VehicleInfoEntity():vehicleInfo;
        }).execute(vehicleInfo -> {
            // If there is no protocol, the caller gets a new result marked successful with an
            // alert message about an invalid connection type. In that case the controller is never
            // asked to connect.
            if(vehicleInfo.protocols == null || vehicleInfo.protocols.size() == 0){
                CarBoxDataModel ResultDataModel = new CarBoxDataModel();
                ResultDataModel.setSuccessful(true);
                ResultDataModel.setMessageAlert(true);
                ResultDataModel.setMessage(getContext().getString(R.string.detection_switch_label_connect_type_invalid));
                consumer.accept(ResultDataModel);
                return;
            }
            // Otherwise the controller's connection result goes straight to the caller's consumer.
            getController().connectEcu(vehicleInfo).execute(consumer);
        });
    }

    /**
     * Copies a configuration result, its assembly, config, protocol and both CAN flags into the
     * staging model only. The shared model is left unchanged.
     */
    @Override
    public void configConnect(CarBoxDataModel data, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable
        .create(() -> {

            mTempDataModel.setResult(data);
            mTempDataModel.setAssembly(data.getAssembly());
            mTempDataModel.setConfig(data.getConfig());
            mTempDataModel.setProtocol(data.getProtocol());
            //CAN1电阻
            mTempDataModel.setEnableCanResistance1(data.isEnableCanResistance1());
            //CAN2电阻
            mTempDataModel.setEnableCanResistance2(data.isEnableCanResistance2());

            return mTempDataModel;
        }).execute(consumer);
    }

    /**
     * Applies a connection result to both models and returns the shared model, whereas the other
     * methods here return the staging model.
     */
    @Override
    public void displayConnect(CarBoxDataModel data, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable
        .create(() -> {

            mTempDataModel.setResult(data);

            CarBoxDataModel mainDataModel = getDataModel();
            DeviceInfoEntity deviceInfo = data.getDeviceInfo();

            if(data.isSuccessful()){
                // The target info is saved from the device info only when the result reports
                // success.
                DiagnoseEcuInfoCompat targetInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfo);
                PreferenceSettings.getInstance().saveTargetInfo(targetInfo);
            }

            String assembly = data.getAssembly();
            mTempDataModel.setAssembly(assembly);
            mainDataModel.setAssembly(assembly);

            String config = data.getConfig();
            // TextUtils.isEmpty treats null and "" the same way. For example, a config of "" with
            // device info present takes the device's config for both models, and with no device
            // info the empty value is kept.
            if(TextUtils.isEmpty(config) && (deviceInfo != null)) {
                config = deviceInfo.getVehicleConfig();
            }
            mTempDataModel.setConfig(config);
            mainDataModel.setConfig(config);

            String protocol = data.getProtocol();
            if(TextUtils.isEmpty(protocol) && (deviceInfo != null)){
                protocol = deviceInfo.getProtocol();
            }
            mTempDataModel.setProtocol(protocol);
            mainDataModel.setProtocol(protocol);

            boolean isEnableCan1 = data.isEnableCanResistance1();
            mTempDataModel.setEnableCanResistance1(isEnableCan1);
            mainDataModel.setEnableCanResistance1(isEnableCan1);

            boolean isEnableCan2 = data.isEnableCanResistance2();
            mTempDataModel.setEnableCanResistance2(isEnableCan2);
            mainDataModel.setEnableCanResistance2(isEnableCan2);

            // Only the shared model receives these values. connectEcu checks the device info
            // together with the ECU info or vehicle info to decide whether to disconnect first.
            mainDataModel.setResult(data);
            mainDataModel.setEcuInfo(data.getEcuInfo());
            mainDataModel.setVehicleInfo(data.getVehicleInfo());

            return mainDataModel;
        }).execute(consumer);
    }
}
