package com.privobex.fenretec_sdk.bean;

import com.privobex.ids.configuration.UserType;

/** The user info that the host app logs in with (RXDLoginAction.addParams copies it into the request). */
public class RXDLoginParams {
    private String token;
    private UserType roleType;
    private String userId;
    private String userName;
    private String phone;
    private String station;
    private String mode;
    private String userLevel;
    private String userDepartment;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserType getRoleType() {
        return roleType;
    }

    public void setRoleType(UserType roleType) {
        this.roleType = roleType;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(String userDepartment) {
        this.userDepartment = userDepartment;
    }
}
