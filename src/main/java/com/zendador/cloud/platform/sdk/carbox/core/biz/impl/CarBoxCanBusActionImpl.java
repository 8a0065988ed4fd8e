package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.CanMonitorInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

/**
 * CAN bus access of the box: each call goes to the box library ({@link BoxService}).
 */
public class CarBoxCanBusActionImpl extends CarBoxBaseActionImpl implements ICarBoxCanBusAction {

    public CarBoxCanBusActionImpl(BoxService boxService) {
        super(boxService);
    }

    @Override
    public MutableObservable<JsonResult> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        return call(JsonResult.class, "openCanChannel", channel.getChannelId(), baud.getBaud());
    }

    @Override
    public MutableObservable<CanMonitorInfoJsonResult> readCanData() {
        return call(CanMonitorInfoJsonResult.class, "readCanData");
    }

    @Override
    public MutableObservable<JsonResult> sendCanMessage(CanMessageInfoEntity message) {
        return call(JsonResult.class, "sendCanMessage", message);
    }

    @Override
    public MutableObservable<JsonResult> closeCanChannel() {
        return call(JsonResult.class, "closeCanChannel");
    }
}
