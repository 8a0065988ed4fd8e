/*
 * Payload-free events for a remote call screen: prepare return, finish, hang up and answer. Each
 * factory builds a new event whose name is its Type constant's name.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class RemoteCallEvent<T> extends BaseEventImpl<T>{
    public RemoteCallEvent(Type type) {
        super(type.name());
    }

    /**
     * PREPARE_RETURN and FINISH are the same name strings that CanBusEvent uses, so the name alone
     * does not separate these events from those.
     */
    public static RemoteCallEvent<Void> prepareReturn(){
        return  new RemoteCallEvent(Type.PREPARE_RETURN);
    }

    public static RemoteCallEvent<Void> finish(){
        return  new RemoteCallEvent(Type.FINISH);
    }

    public static RemoteCallEvent<Void> hangUp(){
        return new RemoteCallEvent(Type.HANG_UP);
    }

    public static RemoteCallEvent<Void> answer(){
        return new RemoteCallEvent(Type.ANSWER);
    }

    public enum Type{
        PREPARE_RETURN,
        FINISH,
        HANG_UP,
        ANSWER,
    }
}
