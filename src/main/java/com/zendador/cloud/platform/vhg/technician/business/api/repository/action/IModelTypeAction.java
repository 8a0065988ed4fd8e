package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

/** The VHG's working mode (diagnose, run). */
@RequestAction("rxd-biz-pre-diagnosis/modelType")
public interface IModelTypeAction extends IVhgBaseAction {
    String switchMode = "switchMode.do";

    @RequestMethod(switchMode)
    Observable<ResponseResult<String>> switchMode(String mode);
}
