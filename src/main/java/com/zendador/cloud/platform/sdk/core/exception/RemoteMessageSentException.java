/*
 * Has only the default constructor, so no message or cause can be attached.
 */
package com.zendador.cloud.platform.sdk.core.exception;

public class RemoteMessageSentException extends BaseException {
    @Override
    public ExceptionType getType() {
        return new ExceptionType("远程消息发送异常");
    }
}
