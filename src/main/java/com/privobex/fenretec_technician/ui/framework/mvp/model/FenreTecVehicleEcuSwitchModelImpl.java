/*
 * Holds the technician's in-progress ECU or vehicle selection in the staged model mTempDataModel
 * and copies it onto the committed data model only when connecting. Each public method wraps its
 * work in a MutableObservable and passes the resulting model to the caller's ExecuteConsumer. A
 * series equal to the "暂无" marker selects the ECU path, whose selection tree is keyed assembly,
 * config, protocol. Any other series selects the vehicle path, keyed series, model, assembly,
 * config, protocol. initData fills the staged model, then selectAssembly, selectConfig and
 * selectProtocol narrow the choice in that order, and connectEcu, configConnect and displayConnect
 * commit or record the connection.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEcuSwitchModelImpl;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Extends the default ECU switch model and works on its inherited staged model mTempDataModel,
 * committed data model and controller, which every method below reads or writes.
 */
public class FenreTecVehicleEcuSwitchModelImpl extends DefaultEcuSwitchModelImpl implements IDefaultEcuSwitchFunction.Model.Vehicle {

    public FenreTecVehicleEcuSwitchModelImpl(Context context) {
        super(context);
    }

    /**
     * Runs two mapping stages on the committed data model. The first fetches fresh ECU or vehicle
     * lists through the controller, and the second copies the selection into mTempDataModel and
     * emits it. The second stage tests the series of the model returned by the controller, not the
     * series of the original model.
     */
    @Override
    public void initData(ExecuteConsumer<CarBoxDataModel> consumer) {
        // 1、执行上游
        MutableObservable.create(Observable.just(getDataModel())
                // 2.1、执行上游函数
                .map(dataModel -> {
                    if (dataModel.getSeries().equals("暂无")) {
                        return mapInitDataHasEcuInfo(dataModel);
                    } else {
                        return mapInitDataHasVehicleInfo(dataModel);
                    }
                })
                // 2.2、执行结果，将数据拆分成临时数据（未确定数据）和正式数据（已确定数据）
                .map(dataModel -> {
                    if (dataModel.getSeries().equals("暂无")) {
                        parseEcuInfoInitDataTempModel(dataModel);
                    } else {
                        parseVehicleInfoInitDataTempModel(dataModel);
                    }
                    return mTempDataModel;
                }))
                // 执行并返回执行结果数据
                .execute(consumer);
    }

    /**
     * Asks the controller for the vehicle list synchronously. When the reply is null or empty, it
     * falls back to the list already held by the incoming model and rebuilds the selection tree
     * from it, so the list and the tree come from the same data. With a non-empty reply, the
     * returned model passes through unchanged, including whatever select node it already carries.
     */
    private CarBoxDataModel mapInitDataHasVehicleInfo(CarBoxDataModel dataModel) {
        // 原有车系车型列表
        List<VehicleInfoEntity> initVehicleInfos = dataModel.getVehicleInfos();
        // 获取DataModel
        CarBoxDataModel returnsDataModel = getController().getVehicleInfos().execute();
        // 获取模型内的车系车型数据
        List<VehicleInfoEntity> dataModelVehicleInfos = returnsDataModel.getVehicleInfos();
        // 若未返回数据，则使用原有列表刷新数据模型
        if (dataModelVehicleInfos == null || dataModelVehicleInfos.size() == 0) {
            returnsDataModel.setVehicleInfos(initVehicleInfos);
            NodeModel selectNode = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(initVehicleInfos);
            returnsDataModel.setSelectNode(selectNode);
        }
        return returnsDataModel;
    }

    /**
     * ECU counterpart of the method above: a null or empty reply from getEcuInfos is replaced by
     * the incoming model's ECU list, and the select node is rebuilt from that list with
     * EcuSelectNodeModelWrapper.
     */
    private CarBoxDataModel mapInitDataHasEcuInfo(CarBoxDataModel dataModel) {
        // 原有ECU列表
        List<EcuInfoEntity> initEcuInfos = dataModel.getEcuInfos();
        // 获取DataModel
        CarBoxDataModel returnsDataModel = getController().getEcuInfos().execute();
        // 获取模型内的ECU数据
        List<EcuInfoEntity> dataModelEcuInfos = returnsDataModel.getEcuInfos();
        // 若未返回数据，则使用原有列表刷新数据模型
        if (dataModelEcuInfos == null || dataModelEcuInfos.size() == 0) {
            returnsDataModel.setEcuInfos(initEcuInfos);
            NodeModel selectNode = EcuSelectNodeModelWrapper.convertEcuInfos(initEcuInfos);
            returnsDataModel.setSelectNode(selectNode);
        }
        return returnsDataModel;
    }

    /**
     * Clears the staged select lists, then copies the vehicle list, connect time, both CAN
     * resistor flags and the current series, model, assembly, config and protocol into
     * mTempDataModel. Only the assembly list is rebuilt here. The config and protocol lists stay
     * absent until selectAssembly and selectConfig put them back into the cleared map.
     */
    private void parseVehicleInfoInitDataTempModel(CarBoxDataModel dataModel) {
        Map<String, List<String>> initTempDataModelSelectListMap = mTempDataModel.getSelectListMap();
        initTempDataModelSelectListMap.clear();
        // 获取车系车型列表
        List<VehicleInfoEntity> vehicleInfos = dataModel.getVehicleInfos();
        mTempDataModel.setVehicleInfos(vehicleInfos);
        // 获取连接时间
        mTempDataModel.setConnectTime(dataModel.getConnectTime());
        // 获取CAN电阻
        mTempDataModel.setEnableCanResistance1(dataModel.isEnableCanResistance1());
        mTempDataModel.setEnableCanResistance2(dataModel.isEnableCanResistance2());
        // A select node already carried by the model wins; a tree is rebuilt from the vehicle list
        // only when it is null.
        NodeModel initSelectNodeModel = dataModel.getSelectNode();
        // 初始化选择模型
        NodeModel selectNodeModel = initSelectNodeModel == null ? VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfos) : initSelectNodeModel;
        // 获取车系
        String series = dataModel.getSeries();
        // The tree is walked series first, then model. For example, series S and model M give the
        // assembly keys under S then M. An unknown S or M yields an empty node instead of null, so
        // the lookup chain continues.
        mTempDataModel.setSeries(series);
        // 获取车系对应的车型节点
        NodeModel seriesNode = selectNodeModel.getNode(series);
        // 节点不存在时使用空节点
        NodeModel emptySeriesNode = seriesNode == null ? new NodeModel() : seriesNode;
        // 获取车型
        String model = dataModel.getModel();
        mTempDataModel.setModel(model);
        // 获取车型对应的总成节点
        NodeModel modelNode = emptySeriesNode.getNode(model);
        // 节点不存在时使用空节点
        NodeModel emptyModelNode = modelNode == null ? new NodeModel() : modelNode;
        // 获取总成列表
        List<String> assemblies = emptyModelNode.getKeys();
        // The same list object goes into both the staged map and the data model's own select map,
        // so both maps share one assembly list.
        initTempDataModelSelectListMap.put("assembly", assemblies);
        // 同时执行set操作
        dataModel.getSelectListMap().put("assembly", assemblies);
        // 设置默认选中总成
        String assembly = dataModel.getAssembly();
        // The assembly, config and protocol already committed on the data model become the staged
        // defaults, so the staged selection starts from the committed one.
        mTempDataModel.setAssembly(assembly);
        // 设置默认选中配置
        String config = dataModel.getConfig();
        mTempDataModel.setConfig(config);
        // 设置默认协议
        String protocol = dataModel.getProtocol();
        mTempDataModel.setProtocol(protocol);
    }

    /**
     * Same copying as the vehicle variant, except that the ECU tree has no series or model levels.
     * The assembly list is therefore the top-level keys of the select node.
     */
    private void parseEcuInfoInitDataTempModel(CarBoxDataModel dataModel) {
        Map<String, List<String>> initTempDataModelSelectListMap = mTempDataModel.getSelectListMap();
        initTempDataModelSelectListMap.clear();
        // 获取ecu列表
        List<EcuInfoEntity> ecuInfos = dataModel.getEcuInfos();
        mTempDataModel.setEcuInfos(ecuInfos);
        // 获取连接时间
        mTempDataModel.setConnectTime(dataModel.getConnectTime());
        // 获取CAN电阻
        mTempDataModel.setEnableCanResistance1(dataModel.isEnableCanResistance1());
        mTempDataModel.setEnableCanResistance2(dataModel.isEnableCanResistance2());
        NodeModel initSelectNodeModel = dataModel.getSelectNode();
        // 初始化选择模型
        NodeModel selectNodeModel = initSelectNodeModel == null ? EcuSelectNodeModelWrapper.convertEcuInfos(ecuInfos) : initSelectNodeModel;
        // 获取车系
        String series = dataModel.getSeries();
        mTempDataModel.setSeries(series);
        // 获取车型
        String model = dataModel.getModel();
        mTempDataModel.setModel(model);
        // 获取总成列表
        List<String> assemblies = selectNodeModel.getKeys();
        // As on the vehicle path, the assembly list is shared with the data model's select map
        // below.
        initTempDataModelSelectListMap.put("assembly", assemblies);
        // 同时执行set操作
        dataModel.getSelectListMap().put("assembly", assemblies);
        // 设置默认选中总成
        String assembly = dataModel.getAssembly();
        mTempDataModel.setAssembly(assembly);
        // 设置默认选中配置
        String config = dataModel.getConfig();
        mTempDataModel.setConfig(config);
        // 设置默认协议
        String protocol = dataModel.getProtocol();
        mTempDataModel.setProtocol(protocol);
    }

    /**
     * Stores the chosen assembly in the staged model and rebuilds the config list beneath it. The
     * list is read from the select node of the committed data model, not from mTempDataModel, so
     * it depends on the tree already set there.
     */
    @Override
    public void selectAssembly(String assembly, ExecuteConsumer<CarBoxDataModel> consumer) {
        // 1、执行上游，返回总成
        MutableObservable.create(() -> {
            // 2、设置总成
            mTempDataModel.setAssembly(assembly);
            // 设置默认选中配置
            CarBoxDataModel dataModel = getDataModel();
            // The committed config is restored only when the committed assembly is chosen again.
            // For any other assembly, the staged config is cleared until a new config is picked.
            if (assembly.equals(dataModel.getAssembly())) {
                mTempDataModel.setConfig(dataModel.getConfig());
            } else {
                mTempDataModel.setConfig(null);
            }
            // 3、通过总成反向获取配置列表
            if (dataModel.getSeries().equals("暂无")) {
                // ECU path: the configs are the children of the assembly node directly under the
                // root.
                List<String> configs = dataModel
                        .getSelectNode()
                        .getDefaultNode(assembly)
                        .getKeys();
                mTempDataModel.getSelectListMap().put("config", configs);
            } else {
                // Vehicle path: walks series, then model, then assembly, using the committed
                // series and model rather than the staged ones.
                List<String> configs = dataModel.getSelectNode()
                        .getDefaultNode(dataModel.getSeries())
                        .getDefaultNode(dataModel.getModel())
                        .getDefaultNode(assembly)
                        .getKeys();
                mTempDataModel.getSelectListMap().put("config", configs);
            }
            return mTempDataModel;
        }).execute(consumer);
    }

    /**
     * Stores the config, then reads the staged assembly left by selectAssembly, so selectAssembly
     * must run first. Protocols are listed from the node at assembly then config (ECU path) or
     * series, model, assembly then config (vehicle path). ecuModel is taken from the first entity
     * stored on that config node.
     */
    @Override
    public void selectConfig(String config, ExecuteConsumer<CarBoxDataModel> consumer) {
        // 1、执行上游，返回配置
        MutableObservable.create(() -> {
            // 2、设置配置
            mTempDataModel.setConfig(config);
            String assembly = mTempDataModel.getAssembly();
            // 3、通过相关信息获取到协议列表
            CarBoxDataModel dataModel = getDataModel();
            if (dataModel.getSeries().equals("暂无")) {
                NodeModel selectNode = dataModel.getSelectNode().getDefaultNode(assembly).getDefaultNode(config);
                List<String> protocols = selectNode.getKeys();
                mTempDataModel.getSelectListMap().put("protocol", protocols);
                List<EcuInfoEntity> ecuInfo = selectNode.transferValue();
                // 获取ecuModel
                mTempDataModel.setEcuModel(ecuInfo.get(0).ecuModel);
            } else {
                NodeModel selectNode = dataModel.getSelectNode()
                        .getDefaultNode(dataModel.getSeries())
                        .getDefaultNode(dataModel.getModel())
                        .getDefaultNode(assembly)
                        .getDefaultNode(config);
                List<String> protocols = selectNode.getKeys();
                mTempDataModel.getSelectListMap().put("protocol", protocols);
                List<VehicleInfoEntity> vehicleInfos = selectNode.transferValue();
                // 获取ecuModel
                mTempDataModel.setEcuModel(vehicleInfos.get(0).ecuModel);
            }
            return mTempDataModel;
        }).execute(consumer);
    }

    /**
     * Only records the protocol, and no list is rebuilt, because protocols are the leaf level of
     * the selection tree that obtainEcuInfo reads as protocol entities.
     */
    @Override
    public void selectProtocol(String protocol, ExecuteConsumer<CarBoxDataModel> consumer) {
        // 1、执行上游，返回协议
        MutableObservable.create(() -> {
            // 2、设置协议
            mTempDataModel.setProtocol(protocol);
            return mTempDataModel;
        })
                .execute(consumer);
    }

    /**
     * Commits the staged selection and then connects. If the data model already has a device plus
     * an ECU or vehicle, the current connection is closed first and those three fields are nulled.
     * The second stage builds the target entity from the committed fields. It then either connects
     * through the controller or emits a successful model that carries only an alert message.
     */
    @Override
    public void connectEcu(ExecuteConsumer<CarBoxDataModel> consumer) {
        // 1、执行上游
        MutableObservable.create(() -> {
            CarBoxDataModel returnsDataModel = getDataModel();
            if (returnsDataModel.getDeviceInfo() != null && (returnsDataModel.getEcuInfo() != null || returnsDataModel.getVehicleInfo() != null)) {
                // 如果在已经连接的情况下再次连接则先进行断开
                getController().disconnectEcu().execute();
                // 清除状态数据
                returnsDataModel.setDeviceInfo(null);
                returnsDataModel.setEcuInfo(null);
                returnsDataModel.setVehicleInfo(null);
            }
            // Every staged field is copied before the connect stage, because obtainEcuInfo and the
            // vehicle wrapper read the assembly, config and protocol from this committed model.
            // The branch below tests the staged series, which equals the series just copied here.
            returnsDataModel.setSeries(mTempDataModel.getSeries());
            returnsDataModel.setModel(mTempDataModel.getModel());
            returnsDataModel.setEcuModel(mTempDataModel.getEcuModel());
            returnsDataModel.setAssembly(mTempDataModel.getAssembly());
            returnsDataModel.setConfig(mTempDataModel.getConfig());
            returnsDataModel.setProtocol(mTempDataModel.getProtocol());
            returnsDataModel.setConnectTime(mTempDataModel.getConnectTime());
            returnsDataModel.setEnableCanResistance1(mTempDataModel.isEnableCanResistance1());
            returnsDataModel.setEnableCanResistance2(mTempDataModel.isEnableCanResistance2());
            return returnsDataModel;
        })
                .execute(returnsDataModel -> {
                    // 如果是暂无，则表示当前是以ECU进入，则直接连接
                    if (mTempDataModel.getSeries().equals("暂无")) {
                        // 获取ECUInfo实例
                        EcuInfoEntity ecuInfoEntity = obtainEcuInfo(returnsDataModel);
                        // 判空处理
                        if (ecuInfoEntity != null) {
                            // 转化为DiagnoseEcuInfo
                            DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = DiagnoseEcuInfoCompat.create(ecuInfoEntity, ecuInfoEntity.protocols.get(0));
                            // ECU entry has no brand, series or model, so the "暂无" marker is
                            // stored in their place. The VIN comes from FenreTecInfoUtil.
                            diagnoseEcuInfoCompat.setVehicleBrand("暂无");
                            diagnoseEcuInfoCompat.setVehicleSeries("暂无");
                            diagnoseEcuInfoCompat.setVehicleModel("暂无");
                            diagnoseEcuInfoCompat.setVehicleConfig(returnsDataModel.getConfig());
                            diagnoseEcuInfoCompat.setVin(FenreTecInfoUtil.get().vin);
                            // 缓存连接的车型车系
                            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfoCompat);
                            // The target info was saved just before this call, so it stays cached
                            // even if this connect then fails.
                            getController().connectEcu(ecuInfoEntity).execute(consumer);
                        } else {
                            // Without a matching ECU entity, no connect call is made. The consumer
                            // gets a new model marked successful, with the alert flag set and only
                            // the invalid-connect-type message.
                            CarBoxDataModel carBoxDataModel = new CarBoxDataModel();
                            carBoxDataModel.setSuccessful(true);
                            carBoxDataModel.setMessageAlert(true);
                            carBoxDataModel.setMessage(getContext().getString(R.string.detection_switch_label_connect_type_invalid));
                            consumer.accept(carBoxDataModel);
                        }
                    } else {
                        // 通过Wrapper类获取VehicleInfo
                        VehicleInfoEntity vehicleInfoEntity = VehicleEcuSelectNodeModelWrapper.obtainEcuInfo(returnsDataModel);
                        // 缓存连接的车型车系
                        if (vehicleInfoEntity != null && vehicleInfoEntity.protocols != null && vehicleInfoEntity.protocols.size() > 0) {
                            // Target info is cached only when the vehicle entity exists and has at
                            // least one protocol, and the first protocol is the one stored.
                            DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = DiagnoseEcuInfoCompat.create(vehicleInfoEntity, vehicleInfoEntity.protocols.get(0));
                            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfoCompat);
                        }
                        // Same null or empty-protocol test as above, inverted, so an unusable
                        // entity gets the same alert model as the ECU path and is never passed to
                        // connectEcu.
                        if (vehicleInfoEntity == null || vehicleInfoEntity.protocols == null || vehicleInfoEntity.protocols.size() == 0) {
                            CarBoxDataModel carBoxDataModel = new CarBoxDataModel();
                            carBoxDataModel.setSuccessful(true);
                            carBoxDataModel.setMessageAlert(true);
                            carBoxDataModel.setMessage(getContext().getString(R.string.detection_switch_label_connect_type_invalid));
                            consumer.accept(carBoxDataModel);
                        } else {
                            getController().connectEcu(vehicleInfoEntity).execute(consumer);
                        }
                    }
                });
    }

    /**
     * Records a connection result together with its assembly, config, protocol and CAN flags in
     * the staged model only. Unlike displayConnect, it leaves the committed data model unchanged.
     */
    @Override
    public void configConnect(CarBoxDataModel data, ExecuteConsumer<CarBoxDataModel> consumer) {
        // 1、执行上游
        MutableObservable.create(() -> {
            // 2、获取结果
            mTempDataModel.setResult(data);
            // 3、修改已选则目标数据
            mTempDataModel.setAssembly(data.getAssembly());
            mTempDataModel.setConfig(data.getConfig());
            mTempDataModel.setProtocol(data.getProtocol());
            mTempDataModel.setEnableCanResistance1(data.isEnableCanResistance1());
            mTempDataModel.setEnableCanResistance2(data.isEnableCanResistance2());
            return mTempDataModel;
        }).execute(consumer);
    }

    /**
     * Writes a connection result into both the staged and the committed model, and caches the
     * device's target info only when the result reports success.
     */
    @Override
    public void displayConnect(CarBoxDataModel data, ExecuteConsumer<CarBoxDataModel> consumer) {
        // 1、执行上游
        MutableObservable.create(() -> {
            // 2、获取结果
            mTempDataModel.setResult(data);
            CarBoxDataModel returnsDataModel = getDataModel();
            DeviceInfoEntity deviceInfo = data.getDeviceInfo();
            // 判断连接是否正常
            if (data.isSuccessful()) {
                DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfo);
                // 缓存连接的车型车系
                PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfoCompat);
            }
            // 5、修改已选则目标数据
            String assembly = data.getAssembly();
            mTempDataModel.setAssembly(assembly);
            returnsDataModel.setAssembly(assembly);
            // 6、修改已选则目标数据
            String config = data.getConfig();
            // 配置为空时取设备信息中的配置
            if (TextUtils.isEmpty(config) && deviceInfo != null) {
                config = deviceInfo.getVehicleConfig();
            }
            // Example: a result with an empty config and device info whose vehicle config is X
            // stores X in both models. With no device info, the empty or null config is stored as
            // is.
            mTempDataModel.setConfig(config);
            returnsDataModel.setConfig(config);
            // 7、修改已选则目标数据
            String protocol = data.getProtocol();
            // 协议为空时取设备信息中的协议
            if (TextUtils.isEmpty(protocol) && deviceInfo != null) {
                protocol = deviceInfo.getProtocol();
            }
            // The protocol follows the same fallback as config: when the result's protocol is null
            // or empty, the device info's protocol is used if device info exists.
            mTempDataModel.setProtocol(protocol);
            returnsDataModel.setProtocol(protocol);
            // 8、修改已选则目标数据
            boolean enableCanResistance1 = data.isEnableCanResistance1();
            mTempDataModel.setEnableCanResistance1(enableCanResistance1);
            returnsDataModel.setEnableCanResistance1(enableCanResistance1);
            // 8、修改已选则目标数据
            boolean enableCanResistance2 = data.isEnableCanResistance2();
            mTempDataModel.setEnableCanResistance2(enableCanResistance2);
            returnsDataModel.setEnableCanResistance2(enableCanResistance2);

            // 9、将连接结果写入DataModel
            returnsDataModel.setResult(data);
            // connectEcu checks these ECU and vehicle fields, together with device info, to decide
            // whether to disconnect before a new connect.
            returnsDataModel.setEcuInfo(data.getEcuInfo());
            returnsDataModel.setVehicleInfo(data.getVehicleInfo());
            return returnsDataModel;
        }).execute(consumer);
    }

    /**
     * Builds the ECU entity to connect from the committed assembly, config and protocol. It first
     * writes the "暂无" marker for series, model and protocol into the selected map, then walks the
     * tree from assembly to config. It takes the first ECU entity there and returns null when the
     * list is null or empty.
     */
    public EcuInfoEntity obtainEcuInfo(CarBoxDataModel carBoxDataModel) {
        carBoxDataModel.getSelectedMap().put("series", "暂无");
        carBoxDataModel.getSelectedMap().put("model", "暂无");
        carBoxDataModel.getSelectedMap().put("protocol", "暂无");
        // 获取固定总成
        String fixedAssembly = carBoxDataModel.getAssembly();
        // 获取固定配置
        String fixedConfig = carBoxDataModel.getConfig();
        // 获取固定协议
        String fixedProtocol = carBoxDataModel.getProtocol();
        // 对应取出总成信息
        NodeModel ecuAssemblyNode = carBoxDataModel.getSelectNode().getDefaultNode(fixedAssembly);
        // 取出配置信息
        ecuAssemblyNode = ecuAssemblyNode.getDefaultNode(fixedConfig);
        List<EcuInfoEntity> ecuInfoEntities = ecuAssemblyNode.transferValue();
        if (ecuInfoEntities == null || ecuInfoEntities.isEmpty()) {
            return null;
        }
        // The Gson round trip produces a separate entity, so replacing its protocols below leaves
        // the entity stored in the tree untouched.
        String json = GsonConvertFactory.getInstance().toJson(ecuInfoEntities.get(0));
        EcuInfoEntity ecuInfoEntity = GsonConvertFactory.getInstance().fromJson(json, EcuInfoEntity.class);
        // 对应取出协议信息
        EcuProtocolEntity ecuProtocolEntity = (EcuProtocolEntity) ecuAssemblyNode.getDefaultNode(fixedProtocol).getValue();
        // The result holds exactly one protocol, the chosen one. Wrapping it in a new ArrayList
        // gives a resizable list instead of the fixed-size one from Arrays.asList.
        List<EcuProtocolEntity> ecuProtocolEntities = new ArrayList<>(Arrays.asList(ecuProtocolEntity));
        ecuInfoEntity.protocols = ecuProtocolEntities;
        return ecuInfoEntity;
    }
}
