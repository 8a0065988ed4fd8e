/*
 * Events for remote control requests and operations. The constants are in mixed case, so the event
 * names are "Request" and "Operation".
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class RemoteControlEvent<T> extends BaseEventImpl<T>{
    public RemoteControlEvent(Type type) {
        super(type.name());
    }

    /**
     * create returns a raw RemoteControlEvent, so its payload type goes unchecked, while request()
     * and operation() declare Void.
     */
    public static RemoteControlEvent create(Type type){
        return new RemoteControlEvent(type);
    }

    public static RemoteControlEvent<Void> request() {
        return new RemoteControlEvent(Type.Request);
    }

    public static RemoteControlEvent<Void> operation() {
        return new RemoteControlEvent(Type.Operation);
    }

    public enum Type{
        Request,
        Operation,
    }
}
