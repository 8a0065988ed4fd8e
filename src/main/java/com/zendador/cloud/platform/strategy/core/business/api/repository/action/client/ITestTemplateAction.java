package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 故障检测模板
 */
@RequestAction("testtemplate")
public interface ITestTemplateAction {

    /**
     * 获取模板列表
     * @param name 车型品牌或车型名称
     * @param vin Vin号码
     * @return 调用结果
     */
    @RequestMethod("getList")
    Observable<ResponseResult<List<TemplateEntity>>> listTemplate(String name, String createName, String updateName, String vin, String status, String param6);
}
