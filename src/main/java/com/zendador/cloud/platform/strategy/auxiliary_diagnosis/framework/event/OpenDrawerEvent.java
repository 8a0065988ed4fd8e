/*
 * Declares the drawer event, named OPEN_DRAWER after its Type constant; the open factory types its
 * payload as a Boolean.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * 打开抽屉事件
 */
public class OpenDrawerEvent <T> extends BaseEventImpl<T> {

    public enum Type{
        OPEN_DRAWER
    }

    public OpenDrawerEvent(Type type) {
        super(type.name());
    }

    /**
     * 打开抽屉
     */
    public static OpenDrawerEvent<Boolean> open(){
        return new OpenDrawerEvent<>(Type.OPEN_DRAWER);
    }

}
