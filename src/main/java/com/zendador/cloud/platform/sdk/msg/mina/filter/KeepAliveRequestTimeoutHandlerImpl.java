/*
 * Counts keep-alive timeouts per session through AttributeManager and closes the session after
 * marking it as timed out, once the fifth timeout arrives with no response in between.
 */
package com.zendador.cloud.platform.sdk.msg.mina.filter;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.mina.AttributeManager;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class KeepAliveRequestTimeoutHandlerImpl implements KeepAliveRequestTimeoutHandler {

    @Override
    public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception {
        Logger.d(MinaClientManager.TAG, "LEVEL_ASSERT keep-alive response message was not received within " + filter.getRequestTimeout() + " second(s). IoSession will be closed!");
        AttributeManager.getInstance().addTimeOutCount(session);
        // Timeouts one to four only log and count. The fifth raises the count to 5, marks the
        // session, and close(true) closes it without waiting for queued writes.
        if (AttributeManager.getInstance().getTimeOutCount(session) >= 5) {
            AttributeManager.getInstance().setKeepAliveTimeOut(session, true);
            session.close(true);
        }
    }
}
