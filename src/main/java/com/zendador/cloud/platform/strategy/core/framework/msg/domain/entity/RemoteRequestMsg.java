package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;

/** A technician asks an expert for remote diagnosis: who, which task, the vehicle (vin, device info) and the page to open. */
public class RemoteRequestMsg {
    public String userName;
    public String taskCode;
    public String generalTaskCode;
    public String version;
    public String vin;
    public String routerName;
    public boolean showDetectionBottomBanner;
    private DeviceInfoEntity deviceInfo;
    private boolean remoteAVCall;

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public boolean isRemoteAVCall() {
        return remoteAVCall;
    }

    public void setRemoteAVCall(boolean remoteAVCall) {
        this.remoteAVCall = remoteAVCall;
    }
}
