/*
 * Adds MINA keep-alive to the client session. A request is sent when the session is idle for both
 * reading and writing, and missed replies are counted per session. A received keep-alive response
 * resets AttributeManager's timeout count before the normal keep-alive handling runs.
 * KeepAliveRequestTimeoutHandlerImpl therefore closes a session only after several timeouts with
 * no response in between.
 */
package com.zendador.cloud.platform.sdk.msg.mina.filter;

import com.zendador.cloud.platform.sdk.msg.mina.AttributeManager;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class ClientKeepAliveFilter extends KeepAliveFilter {

    private KeepAliveRequestTimeoutHandler mKeepAliveRequestTimeoutHandler;

    /**
     * Uses the string request and response constants and the counting timeout handler; both
     * numbers are passed straight to MINA's KeepAliveFilter, which takes them in seconds.
     */
    public ClientKeepAliveFilter(int requestInterval, int requestTimeoutSeconds) {
        this(new KeepAliveMessageFactoryImpl(), IdleStatus.BOTH_IDLE, new KeepAliveRequestTimeoutHandlerImpl(), requestInterval, requestTimeoutSeconds);
    }

    public ClientKeepAliveFilter(KeepAliveMessageFactory messageFactory, IdleStatus interestedIdleStatus, KeepAliveRequestTimeoutHandlerImpl handler, int keepAliveRequestInterval, int keepAliveRequestTimeout) {
        super(messageFactory, interestedIdleStatus, handler, keepAliveRequestInterval, keepAliveRequestTimeout);
        // Kept so that getKeepAliveRequestTimeoutHandler can return it. The deprecated constructor
        // does not set it, so for filters built that way the getter returns null.
        this.mKeepAliveRequestTimeoutHandler = handler;
    }

    @Deprecated
    public ClientKeepAliveFilter(KeepAliveMessageFactory messageFactory, IdleStatus interestedIdleStatus, KeepAliveRequestTimeoutHandler handler, int keepAliveRequestInterval, int keepAliveRequestTimeout) {
        super(messageFactory, interestedIdleStatus, handler, keepAliveRequestInterval, keepAliveRequestTimeout);
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        // The superclass does not pass keep-alive messages on to later filters, so this is where a
        // response can reset the count.
        if (this.getMessageFactory().isResponse(session, message)) {
            AttributeManager.getInstance().clearTimeOutCount(session);
        }
        super.messageReceived(nextFilter, session, message);
    }

    @Override
    public void sessionIdle(NextFilter nextFilter, IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(nextFilter, session, status);
    }

    public KeepAliveRequestTimeoutHandlerImpl getKeepAliveRequestTimeoutHandler() {
        return (KeepAliveRequestTimeoutHandlerImpl) mKeepAliveRequestTimeoutHandler;
    }
}
