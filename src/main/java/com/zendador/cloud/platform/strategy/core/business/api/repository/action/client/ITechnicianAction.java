package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.AccountActivationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

import io.reactivex.Observable;

/**
 * 技师
 */
@RequestAction("suser")
public interface ITechnicianAction extends IUserAction<TechnicianUserEntity> {

    /**
     * 激活
     * @param account
     * @param password
     * @param phoneNumber
     * @param accountName
     * @param accountToken
     * @return 调用结果
     */
    @RequestMethod("activate")
    Observable<ResponseResult<AccountActivationEntity>> activate(String account, String password, String phoneNumber, String accountName, String accountToken);

    /**
     * 预约离线升级
     * @param userId
     * @param plusOfflineTimes
     * @return 调用结果
     */
    @RequestMethod("orderOfflineTimes")
    Observable<ResponseResult<String>> orderOfflineTimes(String userId, Integer plusOfflineTimes);
}
