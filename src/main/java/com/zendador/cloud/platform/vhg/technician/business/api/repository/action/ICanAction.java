package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

/** The CAN channel of the VHG, whose frames come over the monitor websocket. */
@RequestAction("rxd-biz-pre-diagnosis/can")
public interface ICanAction extends IVhgBaseAction {
    String openCanChannel = "openCanChannel.do";
    String closeCanChannel = "closeCanChannel.do";

    @RequestMethod(openCanChannel)
    Observable<ResponseResult<String>> openCanChannel(String cid, Integer channelId, Integer baud);

    @RequestMethod(closeCanChannel)
    Observable<ResponseResult<String>> closeCanChannel(String cid);
}
