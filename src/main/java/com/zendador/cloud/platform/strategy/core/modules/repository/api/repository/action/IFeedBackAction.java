/*
 * Declares the single feedback upload call. It sends device strings, a QuestionFeedbackBean, a
 * task map, a list of file strings and ECU info in one request.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * <p>描述：反馈请求</p>
 */
@RequestAction("feedback")
public interface IFeedBackAction {
    /**
     * The first four parameters are all String, so the compiler cannot catch a swapped appBrand,
     * appMac, appMobile or appModel argument; call sites must keep this order.
     */
    @RequestMethod("upload")
    Observable<ResponseResult<String>>
    upload(
            String appBrand,
            String appMac
            , String appMobile
            , String appModel
            , QuestionFeedbackBean feedbackBean,
            Map<String, String> appTask,
            List<String> files,
            DiagnoseEcuInfoCompat diagnoseEcuInfoCompat
    );
}
