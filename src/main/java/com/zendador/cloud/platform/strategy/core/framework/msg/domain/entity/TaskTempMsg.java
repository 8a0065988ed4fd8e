package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;

/** The shape all task hand-overs (invite, transfer, replace host) travel in. */
public class TaskTempMsg {
    public int code;
    public String reason;
    public String receiver;
    public String taskCode;
    public String generalTaskCode;
    public String routerName;
    public UserInfoEntityImpl senderInfo;
    public UserInfoEntityImpl recipientInfo;
    public DeviceInfoEntity deviceInfo;
    public boolean isRemoteAVCall;

    public boolean isRemoteAVCall() {
        return isRemoteAVCall;
    }
}
