package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

/** The parameter monitor of the VHG, whose values come over the monitor websocket. */
@RequestAction("rxd-biz-pre-diagnosis/paramMonitor")
public interface IParamMonitorAction extends IVhgBaseAction {
    String startMonitor = "startMonitor.do";
    String stopMonitor = "stopMonitor.do";

    @RequestMethod(startMonitor)
    Observable<ResponseResult<String>> startMonitor(String cid, int plen, String sid, String name);

    @RequestMethod(stopMonitor)
    Observable<ResponseResult<String>> stopMonitor(String cid);
}
