package com.zendador.cloud.platform.vhg.technician.tools.websocket;

import okio.ByteString;

/** What a {@link WsManager} tells about its connection; each callback does nothing unless overridden. */
public abstract class WsStatusListener {

    public void onOpen() {}

    public void onMessage(String text) {}

    public void onMessage(ByteString bytes) {}

    /** The connection is tried again after it failed or closed without being stopped. */
    public void onReconnect() {}

    public void onClosed(int code, String reason) {}

    public void onFailure(Throwable t) {}
}
