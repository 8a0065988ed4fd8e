/*
 * Declares the DTC-related request calls under the /basedata/rest/app action. These cover H5 text
 * fetch and submit, tab data, fault phenomena, possible reasons, parts and function options. Each
 * call returns an RxJava Observable of a ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("/basedata/rest/app")
public interface IDtcAction {
    /**
     * 获取h5 文本content
     * @param link
     * @param code
     * @return
     */
    @RequestMethod("")
    Observable<ResponseResult<H5ContentBean>> getH5Content(String link, String code);

    /**
     * 获取tab切换数据
     * @param link
     * @return
     */
    @RequestMethod("")
    Observable<ResponseResult<List<ADTabBean>>> getTab(String link);

    /**
     * 提交h5 文本content
     * @param url
     * @return
     */
    @RequestMethod("")
    Observable<ResponseResult<String>> submitH5Content(String url);

    /**
     * 获取DTC故障现象
     * @return
     */
    @RequestMethod("")
    Observable<ResponseResult<List<DtcFaultPhenomenaBean>>> getFaultPhenomenaList(String url);

    /**
     * 获取可能原因
     * @param url
     * @return
     */
    @RequestMethod("")
    Observable<ResponseResult<List<ReasonBean>>> getReasonList(String url);

    /**
     * 获取零部件
     * @param url
     * @return
     */
    @RequestMethod("")
    Observable<ResponseResult<List<PartsAndFailureModeBean>>> getPartsList(String url);

    /**
     * 获取功能选项
     * @return
     */
    @RequestMethod("selectFunction")
    Observable<ResponseResult<List<DtcFunctionBean>>> getFunctionList();
}
