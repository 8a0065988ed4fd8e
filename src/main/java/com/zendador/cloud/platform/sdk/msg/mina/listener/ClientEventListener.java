package com.zendador.cloud.platform.sdk.msg.mina.listener;

/**
 * Events of the message client's session.
 */
public interface ClientEventListener {
    void onSessionOpened();

    void onSessionClosed();

    void onMessageReceived(String message);
}
