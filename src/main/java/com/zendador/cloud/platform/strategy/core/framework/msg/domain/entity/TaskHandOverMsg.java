package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;

/** A hand-over of the remote task to another expert (invite, transfer, replace host). */
public class TaskHandOverMsg {
    public int code;
    public String reason;
    public String receiver;
    public String taskCode;
    public String generalTaskCode;
    public String routerName;
    private UserInfoEntityImpl senderInfo;
    private UserInfoEntityImpl recipientInfo;
    private DeviceInfoEntity deviceInfo;
    private boolean remoteAVCall;

    public UserInfoEntityImpl getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(UserInfoEntityImpl senderInfo) {
        this.senderInfo = senderInfo;
    }

    public UserInfoEntityImpl getRecipientInfo() {
        return recipientInfo;
    }

    public void setRecipientInfo(UserInfoEntityImpl recipientInfo) {
        this.recipientInfo = recipientInfo;
    }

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
