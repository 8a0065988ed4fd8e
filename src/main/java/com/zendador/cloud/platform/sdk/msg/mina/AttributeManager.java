package com.zendador.cloud.platform.sdk.msg.mina;

import org.apache.mina.core.session.IoSession;

/**
 * Keep-alive state kept on a session: how many keep-alive answers in a row were missed, and
 * whether the session was closed for that.
 */
public final class AttributeManager {

    private static final String TIME_OUT_COUNT = "keepAliveTimeOutCount";
    private static final String KEEP_ALIVE_TIME_OUT = "keepAliveTimeOut";
    private static final AttributeManager INSTANCE = new AttributeManager();

    public static AttributeManager getInstance() {
        return INSTANCE;
    }

    public int getTimeOutCount(IoSession session) {
        Object count = session.getAttribute(TIME_OUT_COUNT);
        return count == null ? 0 : (Integer) count;
    }

    public void addTimeOutCount(IoSession session) {
        session.setAttribute(TIME_OUT_COUNT, getTimeOutCount(session) + 1);
    }

    public void clearTimeOutCount(IoSession session) {
        session.setAttribute(TIME_OUT_COUNT, 0);
    }

    public void setKeepAliveTimeOut(IoSession session, boolean timeOut) {
        session.setAttribute(KEEP_ALIVE_TIME_OUT, timeOut);
    }

    public boolean isKeepAliveTimeOut(IoSession session) {
        return Boolean.TRUE.equals(session.getAttribute(KEEP_ALIVE_TIME_OUT));
    }
}
