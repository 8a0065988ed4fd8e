/*
 * A single payload-free event named SET_RESULT. Its factory is called setCheckResult, so the
 * method name and the event name differ.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class OBDCheckEvent<T> extends BaseEventImpl<T>{
    public OBDCheckEvent(Type type) {
        super(type.name());
    }

    public static OBDCheckEvent<Void> setCheckResult(){
        return new OBDCheckEvent(Type.SET_RESULT);
    }

    public enum Type{
        SET_RESULT,
    }
}
