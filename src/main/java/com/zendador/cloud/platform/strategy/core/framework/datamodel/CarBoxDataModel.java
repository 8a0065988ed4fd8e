package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The vehicle box and what is connected through it: the device, the vehicle or ECU infos offered and the one chosen (series, model, config, protocol, assembly), the selection tree, the CAN resistances and the stitch (OBD channel) settings. */
public class CarBoxDataModel extends DefaultDataModel {
    private DeviceInfoEntity deviceInfo;
    private List<VehicleInfoEntity> vehicleInfos;
    private List<EcuInfoEntity> ecuInfos;
    private VehicleInfoEntity vehicleInfo;
    private EcuInfoEntity ecuInfo;
    private NodeModel selectNode;
    private Map<String, Object> selectedMap = new HashMap<>();
    private Map<String, List<String>> selectListMap = new HashMap<>();
    private String series;
    private String model;
    private String config;
    private String protocol;
    private String assembly;
    private String ecuModel;
    private String connectTime;
    private boolean enableCanResistance1;
    private boolean enableCanResistance2;
    private int stitchType;
    private String stitchGroup;
    /** The networked box's address as configured, and the task code of the connection. */
    private String connectHost;
    private int connectPort;
    private String taskCode;

    public String getConnectHost() {
        return connectHost;
    }

    public void setConnectHost(String connectHost) {
        this.connectHost = connectHost;
    }

    public int getConnectPort() {
        return connectPort;
    }

    public void setConnectPort(int connectPort) {
        this.connectPort = connectPort;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<VehicleInfoEntity> getVehicleInfos() {
        return vehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        this.vehicleInfos = vehicleInfos;
    }

    public List<EcuInfoEntity> getEcuInfos() {
        return ecuInfos;
    }

    public void setEcuInfos(List<EcuInfoEntity> ecuInfos) {
        this.ecuInfos = ecuInfos;
    }

    public VehicleInfoEntity getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfoEntity vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public EcuInfoEntity getEcuInfo() {
        return ecuInfo;
    }

    public void setEcuInfo(EcuInfoEntity ecuInfo) {
        this.ecuInfo = ecuInfo;
    }

    public NodeModel getSelectNode() {
        return selectNode;
    }

    public void setSelectNode(NodeModel selectNode) {
        this.selectNode = selectNode;
    }

    public Map<String, Object> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(Map<String, Object> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public Map<String, List<String>> getSelectListMap() {
        return selectListMap;
    }

    public void setSelectListMap(Map<String, List<String>> selectListMap) {
        this.selectListMap = selectListMap;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getAssembly() {
        return assembly;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public boolean isEnableCanResistance1() {
        return enableCanResistance1;
    }

    public void setEnableCanResistance1(boolean enableCanResistance1) {
        this.enableCanResistance1 = enableCanResistance1;
    }

    public boolean isEnableCanResistance2() {
        return enableCanResistance2;
    }

    public void setEnableCanResistance2(boolean enableCanResistance2) {
        this.enableCanResistance2 = enableCanResistance2;
    }

    public int getStitchType() {
        return stitchType;
    }

    public void setStitchType(int stitchType) {
        this.stitchType = stitchType;
    }

    public String getStitchGroup() {
        return stitchGroup;
    }

    public void setStitchGroup(String stitchGroup) {
        this.stitchGroup = stitchGroup;
    }

    /** Sets the assembly chosen and records it in the selection. */
    public void updateAssembly(String assembly) {
        this.assembly = assembly;
        selectedMap.put("assembly", assembly);
    }
}
