/*
 * Keeps the logged-in user's login credentials and user info in memory and mirrors both into local
 * preference settings under CURRENT_USER_LOGIN_INFO and CURRENT_USER_INFO. Readers fall back to
 * the stored copies when the in-memory field is null. The remote user info and the repeat-login
 * flag are held only in memory.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;

/**
 * <br>功能简述: 登录的用户信息
 * <br>功能详述: 登录后，返回的用户信息
 */
public class UserInfoDataModel extends DefaultDataModel {

    /**
     * 登录的凭证信息
     */
    private LoginInfoEntity loginInfo;

    /**
     * 是否是重复登录
     */
    private Boolean isRepeatLogin;

    /**
     * 用户信息
     */
    private IUserInfoEntity userInfo;

    public LoginInfoEntity getLoginInfo() {
        // A value read from preferences is cached in the field. If the stored value is null,
        // preferences are read again on the next call.
        if (null == loginInfo) {
            // 内存中没有时，从本地偏好设置读取
            loginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        }
        return loginInfo;
    }

    public void setLoginInfo(LoginInfoEntity loginInfo) {
        // The value is written to preferences before the field is set, and a null argument is
        // passed on to saveTargetInfo as is.
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, loginInfo);
        this.loginInfo = loginInfo;
    }


    /**
     * 是否为重复登录
     */
    public boolean isRepeatLogin() {
        // A null flag reads as false.
        return isRepeatLogin == Boolean.TRUE;
    }

    //true为重复登录
    public void setRepeatLogin(Boolean repeatLogin) {
        this.isRepeatLogin = repeatLogin;
    }

    /**
     * 返回内存中的用户信息
     *
     * @return IUserInfoEntity
     */
    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     * 设置用户信息，并保存到本地偏好设置
     *
     * @param userInfo userInfo
     */
    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, userInfo);
    }

    /**
     * 优先返回内存中的用户信息，否则从本地偏好设置读取
     *
     * @return IUserInfoEntity
     */
    public <T extends UserInfoEntityImpl> IUserInfoEntity obtainCurrentUserInfo(Class<T> targetClass) {
        IUserInfoEntity userInfo = this.userInfo;
        // The value read from preferences is decoded as targetClass and is not cached, so every
        // call made while userInfo is null reads preferences again.
        return userInfo==null?PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO,targetClass):userInfo;
    }
    /**
     * 优先返回内存中的用户信息，否则从本地偏好设置读取
     *
     * @return IUserInfoEntity
     */
    public IUserInfoEntity obtainUserInfo() {
        IUserInfoEntity userInfo = this.userInfo;
        // Works like obtainCurrentUserInfo but always decodes the stored value as
        // UserInfoEntityImpl.
        return userInfo==null?PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO,UserInfoEntityImpl.class):userInfo;
    }

    /**
     * This value is never written to preferences, unlike userInfo.
     */
    private IUserInfoEntity remoteUserInfo;

    public IUserInfoEntity getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(IUserInfoEntity remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }
}
