/*
 * Declares account calls shared by user interfaces, each returning an RxJava Observable of a
 * ResponseResult. UserType fixes the entity returned by login, both get overloads and update,
 * while the other calls return a String. It carries no @RequestAction; IExpertAction ("cuser") and
 * ITechnicianAction ("suser") extend it.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

import io.reactivex.Observable;

/**
 * The two get overloads share the "get" method name, differing only in whether userId and
 * userToken are passed; update takes a TechnicianUserEntity whatever UserType is.
 */
public interface IUserAction<UserType> {

    /**
     * 登录
     * @return 调用结果
     */
    @RequestMethod("login")
    Observable<ResponseResult<UserType>> login(LoginInfoEntity loginInfo);

    /**
     * 登出
     * @return 调用结果
     */
    @RequestMethod("logout")
    Observable<ResponseResult<String>> logout(String deviceId);

    /**
     * 获取用户信息(使用当前用户信息)
     * @return 调用结果
     */
    @RequestMethod("get")
    Observable<ResponseResult<UserType>> get();

    /**
     * 获取用户信息
     * @return 调用结果
     */
    @RequestMethod("get")
    Observable<ResponseResult<UserType>> get(String userId, String userToken);

    /**
     * 更新用户信息
     * @return 调用结果
     */
    @RequestMethod("update")
    Observable<ResponseResult<UserType>> update(TechnicianUserEntity accountActivation);

    /**
     * 修改密码
     * @param oldPassword
     * @param newPassword
     * @return 调用结果
     */
    @RequestMethod("updatepassword")
    Observable<ResponseResult<String>> updatePassword(String oldPassword, String newPassword);

    /**
     * 忘记密码
     * @param phoneNumber
     * @return 调用结果
     */
    @RequestMethod("retrievePassword")
    Observable<ResponseResult<String>> retrievePassword(String phoneNumber);
}
