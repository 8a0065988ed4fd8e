package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;

import io.reactivex.Observable;

/** The one-key diagnosis of the whole vehicle through the VHG. */
@RequestAction("rxd-biz-pre-diagnosis/oneKeyDiagnose")
public interface IOneKeyDiagnoseAction extends IVhgBaseAction {
    String getVehicleDtcInfo = "getVehicleDtcInfo.do";

    @RequestMethod(getVehicleDtcInfo)
    Observable<ResponseResult<VHGOneKeyDiagnoseEntity>> getVehicleDtcInfo();
}
