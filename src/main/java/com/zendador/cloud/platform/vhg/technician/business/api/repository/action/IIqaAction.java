package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;

import io.reactivex.Observable;

import java.util.List;

/** The code information (IQA) of the vehicle through the VHG. */
@RequestAction("rxd-biz-pre-diagnosis/iqa")
public interface IIqaAction extends IVhgBaseAction {
    String getCodeInfo = "getCodeInfo.do";
    String writeCodeInfo = "writeCodeInfo.do";

    @RequestMethod(getCodeInfo)
    Observable<ResponseResult<List<CodeInfoEntity>>> getCodeInfo();

    @RequestMethod(writeCodeInfo)
    Observable<ResponseResult<String>> writeCodeInfo(String infos);
}
