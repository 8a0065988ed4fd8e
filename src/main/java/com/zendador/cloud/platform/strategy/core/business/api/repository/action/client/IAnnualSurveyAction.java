package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import io.reactivex.Observable;

/**
 * 年检
 */
@RequestAction("yearCheck")
public interface IAnnualSurveyAction {

    /**
     * 上传年检数据
     * @param annualCheckEntity 年检数据记录
     * @return 调用结果
     */
    @RequestMethod("uploadYearCheck")
    Observable<ResponseResult<String>> add(AnnualSurveyCheckRecordEntity annualCheckEntity);
}
