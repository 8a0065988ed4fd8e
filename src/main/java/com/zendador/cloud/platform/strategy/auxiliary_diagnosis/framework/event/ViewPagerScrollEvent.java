/*
 * Declares the event named SET_SCROLL after its Type constant; setScroll types its payload as a
 * Boolean flag for view pager swiping.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * 是否允许vp滑动
 */
public class ViewPagerScrollEvent <T> extends BaseEventImpl<T> {

    public enum Type{
        SET_SCROLL
    }

    public ViewPagerScrollEvent(Type type) {
        super(type.name());
    }

    /**
     * 设置vp是否允许滑动
     */
    public static ViewPagerScrollEvent<Boolean> setScroll(){
        return new ViewPagerScrollEvent<>(Type.SET_SCROLL);
    }

}
