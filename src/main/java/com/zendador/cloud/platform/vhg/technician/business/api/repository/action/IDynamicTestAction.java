package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import io.reactivex.Observable;

import java.util.List;

/** The dynamic tests of the vehicle through the VHG. */
@RequestAction("rxd-biz-pre-diagnosis/dynamicTest")
public interface IDynamicTestAction extends IVhgBaseAction {
    String startMonitor = "startMonitor.do";
    String stopMonitor = "stopMonitor.do";
    String getTestInfo = "getTestInfo.do";
    String setting = "setting.do";
    String setNotificationCallback = "setNotificationCallback.do";

    @RequestMethod(startMonitor)
    Observable<ResponseResult<String>> startMonitor(String cid, int interval, String devIds, String parameters);

    @RequestMethod(stopMonitor)
    Observable<ResponseResult<String>> stopMonitor(String cid);

    @RequestMethod(getTestInfo)
    Observable<ResponseResult<List<DynamicInfoEntity>>> getTestInfo();

    @RequestMethod(setting)
    Observable<ResponseResult<Void>> setting(String cid, Integer sid, String name, String testPurpose, String testConditions, String testProcedures, String devIds, String parameters);

    @RequestMethod(setNotificationCallback)
    Observable<ResponseResult<Void>> setNotificationCallback(int statusCode, String data);
}
