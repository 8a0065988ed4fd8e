package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGBasicInfoEntity;

import io.reactivex.Observable;

import java.util.List;

/** The basic information of the connected vehicle. */
@RequestAction("rxd-biz-pre-diagnosis/basicInfo")
public interface IBasicInfoAction extends IVhgBaseAction {
    String getBasicInfo = "getBasicInfo.do";

    @RequestMethod(getBasicInfo)
    Observable<ResponseResult<List<VHGBasicInfoEntity>>> getBasicInfo();
}
