/*
 * Declares the remote calls of the "cuser" request action for expert users, each call yielding an
 * RxJava Observable of a ResponseResult. By extending IUserAction with ExpertUserEntity, it also
 * gains login, logout, get, update and the password calls, with login, get and update typed to
 * that entity.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 专家库
 */
@RequestAction("cuser")
public interface IExpertAction extends IUserAction<ExpertUserEntity> {
    /**
     * 获取用户列表
     * @return 调用结果
     */
    @RequestMethod("list")
    Observable<ResponseResult<List<ExpertUserEntity>>> list(Long corpId, String name, String phoneNumber);

    /**
     * 查询所有专属用户
     * @return 调用结果
     */
    @RequestMethod("listBySuser")
    Observable<ResponseResult<List<ExpertUserEntity>>> listBySuser(String userId);

    /**
     * A no-argument request whose result list uses the same entity type as list, listBySuser and
     * flatList.
     */
    @RequestMethod("participants")
    Observable<ResponseResult<List<ExpertUserEntity>>> participants();
    
    /**
     * 获取可分配的专家
     * @return 调用结果
     */
    @RequestMethod("flatList")
    Observable<ResponseResult<List<ExpertUserEntity>>> flatList();

    /**
     * 获取席位信息
     * @return 调用结果
     */
    @RequestMethod("getSeating")
    Observable<ResponseResult<ExpertUserSeatingEntity>> getSeating(String userId);
}
