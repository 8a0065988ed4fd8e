/*
 * A String-payload event whose name is either any given string or a Type constant's name.
 * create("MENU") and create(Type.MENU) produce the same name, since both reach the one
 * constructor.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class ForwardMenuEvent extends BaseEventImpl<String> {
    public ForwardMenuEvent(String s) {
        super(s);
    }

    public static ForwardMenuEvent create(String name){
        return new ForwardMenuEvent(name);
    }

    public static ForwardMenuEvent create(Type type){
        return new ForwardMenuEvent(type.name());
    }

    public enum Type{
        MENU,
        MENU_ITEM,
    }
}
