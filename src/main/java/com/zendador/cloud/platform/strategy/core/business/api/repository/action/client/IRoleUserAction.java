package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 角色
 * @deprecated 使用IPermissionAction获取权限
 */
@RequestAction("roleUser")
@Deprecated
public interface IRoleUserAction {

    /**
     * 获取用户角色信息
     * @return 调用结果
     */
    @RequestMethod("get")
    Observable<ResponseResult<List<RoleUserPermissionEntity>>> get(String account, int accountType);
}
