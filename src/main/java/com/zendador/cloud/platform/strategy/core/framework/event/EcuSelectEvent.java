/*
 * A String-payload event for ECU and vehicle selection steps. It has a single factory that takes
 * any Type, and the event name is that constant's name, for example SELECT_ECU_MODEL.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class EcuSelectEvent extends BaseEventImpl<String>{

    public EcuSelectEvent(Type type) {
        super(type.name());
    }

    public static EcuSelectEvent create(Type type){
        return new EcuSelectEvent(type);
    }

    public enum Type{
        SELECT_ECU_SERIES,
        SELECT_ECU_MODEL,
        SELECT_ECU_PROTOCOL,
        SELECT_VEHICLE_SERIES,
        SELECT_VEHICLE_MODEL,
        SELECT_VEHICLE_CONFIG,
        SELECT_VEHICLE_PROTOCOL,
    }
}
