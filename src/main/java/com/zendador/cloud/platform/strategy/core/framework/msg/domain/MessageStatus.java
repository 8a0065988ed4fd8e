/*
 * Result of one send: the message, a nullable sent flag and an optional error.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * 消息状态
 */

public class MessageStatus {
    private RemoteMessage message;
    private Boolean isSent;
    private Throwable throwable;

    /**
     * Identity test against Boolean.TRUE, so a null or false flag reads as not sent; getSent
     * exposes the raw value, including null.
     */
    public boolean isSent() {
        return isSent == Boolean.TRUE;
    }

    public Boolean getSent() {
        return isSent;
    }

    public void setSent(Boolean sent) {
        isSent = sent;
    }

    public RemoteMessage getMessage() {
        return message;
    }

    public void setMessage(RemoteMessage message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
