/*
 * Names the session events posted on the Mina bus; each constant's name becomes an event name.
 */
package com.zendador.cloud.platform.sdk.msg.mina.bus;

public enum MinaEventType {
    //客户端连接中
    SESSION_CONNECTING,
    //客户端连接已断开
    SESSION_CLOSED
}
