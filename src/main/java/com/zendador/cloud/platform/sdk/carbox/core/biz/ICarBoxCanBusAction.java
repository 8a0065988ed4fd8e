package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.zendador.cloud.platform.sdk.carbox.core.result.CanMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * CAN bus access of the box: open a channel at a baud rate, read the frames seen, send a frame.
 */
public interface ICarBoxCanBusAction {

    MutableObservable<JsonResult> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud);

    MutableObservable<CanMonitorInfoJsonResult> readCanData();

    MutableObservable<JsonResult> sendCanMessage(CanMessageInfoEntity message);

    MutableObservable<JsonResult> closeCanChannel();
}
