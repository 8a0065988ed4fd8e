package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * eolfile
 */
@RequestAction("eolfile")
public interface IEolFileAction {

    /**
     * 获取eol文件列表
     * @return 调用结果
     */
    @RequestMethod("list")
    Observable<ResponseResult<List<EolFileEntity>>> list(Integer pageIndex, Integer pageSize,
                                                         String groupNo, String fileType,
                                                         String startTime, String endTime);
}
