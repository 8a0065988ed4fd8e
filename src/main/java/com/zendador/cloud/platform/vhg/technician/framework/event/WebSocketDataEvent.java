package com.zendador.cloud.platform.vhg.technician.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/** A reply ({"code","msg","data"} as text) that came on the VHG's websocket; get() is the shared one. */
public class WebSocketDataEvent extends BaseEventImpl<String> {

    private static class Inner {
        protected static WebSocketDataEvent EVENT = WebSocketDataEvent.create();
    }

    public static WebSocketDataEvent get() {return Inner.EVENT;}

    private WebSocketDataEvent() {}

    public static WebSocketDataEvent create() {return new WebSocketDataEvent();}
}
