/*
 * Declares a user-info controller over UserInfoDataModel that covers fetching the user and role,
 * login, logout, registration, profile and password updates, and logging in to or out of a message
 * server. Each call returns an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

public interface RmiUserInfoController extends RmiController<UserInfoDataModel> {
    String ControllerName = "loginController";

    DataModelObservable<UserInfoDataModel> get();
    DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfoEntity);
    DataModelObservable<UserInfoDataModel> logout();
    /**
     * Takes a LoginInfoEntity, the same type login uses, while register takes an IUserInfoEntity.
     */
    DataModelObservable<UserInfoDataModel> update(LoginInfoEntity userInfoEntity);
    DataModelObservable<UserInfoDataModel> register(IUserInfoEntity userInfoEntity);
    DataModelObservable<UserInfoDataModel> updatePassword(String oldPassword, String password, String newPassword);
    DataModelObservable<UserInfoDataModel> loginMsgServer();
    DataModelObservable<UserInfoDataModel> logoutMsgServer();
    DataModelObservable<UserInfoDataModel> getUserRole();
}
