/*
 * Declares an event named after its Type constant; getDtcInfo builds the DTC_INFO event, typed to
 * carry a DtcInfoEntity.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * 获取dtc信息事件
 */
public class GetDtcInfoEvent <T> extends BaseEventImpl<T> {

    public enum Type{
        DTC_INFO
    }

    public GetDtcInfoEvent(Type type) {
        // Passes the constant's name, here always "DTC_INFO", as the event name.
        super(type.name());
    }

    /**
     * 获取dtc信息
     */
    public static GetDtcInfoEvent<DtcInfoEntity> getDtcInfo(){
        return new GetDtcInfoEvent<>(Type.DTC_INFO);
    }
}
