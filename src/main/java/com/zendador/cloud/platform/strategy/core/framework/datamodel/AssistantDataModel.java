/*
 * Holds the state of an assistant session: a status code, ECU and vehicle info lists, device info,
 * a remote version string, an extra VIN and a banner-visibility flag. The status is stored as an
 * int, and the paired setters and getConversationCode translate between that int and
 * ConversationCode, so callers can work with either form.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

import java.util.List;

public class AssistantDataModel extends DefaultDataModel {

    /**
     * Raw status code starting at 10; getConversationCode maps it through
     * ConversationCode.parseCode, so the default's meaning is whatever parseCode returns for 10.
     */
    private int status = 10;

    private List<EcuInfoEntity> ecuInfos;

    private List<VehicleInfoEntity> vehicleInfos;

    private DeviceInfoEntity deviceInfo;

    private String remoteVersion;

    private String extraVIN;

    private boolean showDetectionBottomBanner = true;


    public int getStatus() {
        return status;
    }

    /**
     * Stores only status.getCode(); a null argument throws NullPointerException here.
     */
    public void setStatus(ConversationCode status) {
        this.status = status.getCode();
    }

    /**
     * Sets the raw code without checking it against ConversationCode, so getConversationCode
     * relies on parseCode to handle any value stored this way.
     */
    public void setStatus(int status) {
        this.status = status;
    }


    public ConversationCode getConversationCode() {
        return ConversationCode.parseCode(status);
    }

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }
    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<EcuInfoEntity> getEcuInfos() {
        return ecuInfos;
    }

    public void setEcuInfos(List<EcuInfoEntity> ecuInfos) {
        this.ecuInfos = ecuInfos;
    }

    public List<VehicleInfoEntity> getVehicleInfos() {
        return vehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfoEntity> vehicleInfos) {
        this.vehicleInfos = vehicleInfos;
    }

    public String getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }


    public String getExtraVIN() {
        return extraVIN;
    }

    public void setExtraVIN(String extraVIN) {
        this.extraVIN = extraVIN;
    }

    public boolean isShowDetectionBottomBanner() {
        return showDetectionBottomBanner;
    }

    public void setShowDetectionBottomBanner(boolean showDetectionBottomBanner) {
        this.showDetectionBottomBanner = showDetectionBottomBanner;
    }
}
