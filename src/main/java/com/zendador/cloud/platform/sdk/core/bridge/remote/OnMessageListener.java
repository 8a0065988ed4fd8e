package com.zendador.cloud.platform.sdk.core.bridge.remote;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * Receives the remote messages sent to one controller method (see MessageHandler).
 */
public interface OnMessageListener {
    void onMessage(RemoteMessage message);
}
