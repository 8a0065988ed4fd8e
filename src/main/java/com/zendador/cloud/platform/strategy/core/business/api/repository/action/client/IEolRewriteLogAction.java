package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * eolflushlog
 */
@RequestAction("eolflushlog")
public interface IEolRewriteLogAction {

    /**
     * 上传eol烧写记录
     * @param records
     * @return 调用结果
     */
    @RequestMethod("add")
    Observable<ResponseResult<String>> add(List<EolRewriteLogEntity> records);
}
