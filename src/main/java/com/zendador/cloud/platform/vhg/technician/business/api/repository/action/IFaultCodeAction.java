package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

import io.reactivex.Observable;

import java.util.List;

/** The trouble codes of the vehicle through the VHG. */
@RequestAction("rxd-biz-pre-diagnosis/faultCode")
public interface IFaultCodeAction extends IVhgBaseAction {
    String getFaultCode = "getFaultCode.do";
    String clearFaultCode = "clearFaultCode.do";
    String getFaultCodeDetail = "getFaultCodeDetail.do";

    @RequestMethod(getFaultCode)
    Observable<ResponseResult<List<DtcInfoEntity>>> getFaultCode(String type);

    @RequestMethod(clearFaultCode)
    Observable<ResponseResult<Object>> clearFaultCode(String type);

    @RequestMethod(getFaultCodeDetail)
    Observable<ResponseResult<DtcInfoEntity>> getFaultCodeDetail(String id);
}
