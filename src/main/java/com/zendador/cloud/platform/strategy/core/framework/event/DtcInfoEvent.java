/*
 * Events to read or clear DTC information. The class is not generic: its payload is always
 * DtcType, and each factory returns a new event named READ_DTC_INFO or CLEAR_DTC_INFO.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class DtcInfoEvent extends BaseEventImpl<DtcType>{

    public DtcInfoEvent(Type type) {
        super(type.name());
    }

    public static DtcInfoEvent readDtcInfo(){
        return new DtcInfoEvent(Type.READ_DTC_INFO);
    }

    public static DtcInfoEvent clearDtcInfo(){
        return new DtcInfoEvent(Type.CLEAR_DTC_INFO);
    }

    public enum Type{
        READ_DTC_INFO,
        CLEAR_DTC_INFO,
    }
}
