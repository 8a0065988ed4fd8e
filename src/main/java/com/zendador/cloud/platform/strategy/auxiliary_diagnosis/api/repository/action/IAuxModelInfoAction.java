package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean.AuxModelInfoListBean;

import io.reactivex.Observable;

/**
 * 配置信息远程服务接口
 */
public interface IAuxModelInfoAction {


    /**
     * 根据设备类型获取可用模块信息
     * @param project 设备类型
     */
    @RequestMethod("")
    Observable<ResponseResult<AuxModelInfoListBean>> getModelInfo(String project);

}
