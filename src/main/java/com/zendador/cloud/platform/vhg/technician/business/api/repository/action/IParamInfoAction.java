package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;

import io.reactivex.Observable;

import java.util.List;

/** The parameters the VHG can monitor. */
@RequestAction("rxd-biz-pre-diagnosis/paramInfo")
public interface IParamInfoAction extends IVhgBaseAction {
    String getParamInfo = "getParamInfo.do";

    @RequestMethod(getParamInfo)
    Observable<ResponseResult<List<VHGParamInfoEntity>>> getParamInfo();
}
