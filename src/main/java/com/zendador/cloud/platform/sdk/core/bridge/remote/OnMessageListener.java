package com.zendador.cloud.platform.sdk.core.bridge.remote;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/** Receives the remote messages of the controller call it was registered for. */
public interface OnMessageListener {
    void onMessage(RemoteMessage message);
}
