package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** A user as the server describes it. */
public class UserInfoEntityImpl implements IUserInfoEntity {
    private String userId;
    private String userName;
    private String realName;
    private String displayName;
    private String clientId;
    private String phone;
    private String wechat;
    private int loginStatus;
    private int checker;
    private ServiceStationEntity serviceStation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getChecker() {
        return checker;
    }

    public void setChecker(int checker) {
        this.checker = checker;
    }

    public ServiceStationEntity getServiceStation() {
        return serviceStation;
    }

    public void setServiceStation(ServiceStationEntity serviceStation) {
        this.serviceStation = serviceStation;
    }

    /** 1 when the user checks (approves) the work of others. */
    @Override
    public int isChecker() {
        return checker;
    }
}
