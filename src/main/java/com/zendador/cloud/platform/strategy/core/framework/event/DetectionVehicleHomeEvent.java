/*
 * Payload-free events for the vehicle detection home screen: config, disconnect and finish. Each
 * factory builds a new event named after its Type constant, so two calls give distinct objects
 * with the same name.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class DetectionVehicleHomeEvent<T> extends BaseEventImpl<T> {

    public DetectionVehicleHomeEvent(Type type) {
        super(type.name());
    }

    public static DetectionVehicleHomeEvent<Void> config(){
        return new DetectionVehicleHomeEvent(Type.CONFIG);
    }

    public static DetectionVehicleHomeEvent<Void> disconnect(){
        return new DetectionVehicleHomeEvent(Type.DISCONNECT);
    }

    public static DetectionVehicleHomeEvent<Void> finish(){
        return new DetectionVehicleHomeEvent(Type.FINISH);
    }

    public enum  Type{
        CONFIG,
        DISCONNECT,
        FINISH,
    }
}
