/*
 * Recognises keep-alive messages by String equality with two constants, so a received message
 * counts only if the codec delivers it as an equal String.
 */
package com.zendador.cloud.platform.sdk.msg.mina.filter;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {

    public static final String REQUEST = "0x11";
    public static final String RESPONSE = "0x12";

    public boolean isRequest(IoSession session, Object message) {
        return REQUEST.equals(message);
    }

    public boolean isResponse(IoSession session, Object message) {
        return RESPONSE.equals(message);
    }

    public Object getRequest(IoSession session) {
        return REQUEST;
    }

    /**
     * Returning null makes MINA's KeepAliveFilter send no reply to an incoming request.
     */
    public Object getResponse(IoSession session, Object request) {
        return null;
    }
}
