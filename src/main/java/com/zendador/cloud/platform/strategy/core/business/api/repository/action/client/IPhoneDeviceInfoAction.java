package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

/**
 * 设备(手机)
 */
@RequestAction("mobileLog")
public interface IPhoneDeviceInfoAction {

    /**
     * 检测当前设备(手机)信息是否合规
     * @param deviceImei
     * @param deviceModel
     * @param deviceOSVersion
     * @param appVersion
     * @param appMarket
     * @return 调用结果
     */
    @RequestMethod("check")
    Observable<ResponseResult<Boolean>> check(String deviceImei, String deviceModel,
                                              String deviceOSVersion, String appVersion,
                                              String appMarket);
}
