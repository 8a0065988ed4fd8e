package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** The remote session: the peer user and the work order it serves. */
public class RemoteDataModel extends DefaultDataModel {
    private IUserInfoEntity userInfo;
    private IUserInfoEntity remoteUserInfo;
    private boolean remoteCall;
    private String workOrderCode;

    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public IUserInfoEntity getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(IUserInfoEntity remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }

    public boolean isRemoteCall() {
        return remoteCall;
    }

    public void setRemoteCall(boolean remoteCall) {
        this.remoteCall = remoteCall;
    }

    public String getWorkOrderCode() {
        return workOrderCode;
    }

    public void setWorkOrderCode(String workOrderCode) {
        this.workOrderCode = workOrderCode;
    }
}
