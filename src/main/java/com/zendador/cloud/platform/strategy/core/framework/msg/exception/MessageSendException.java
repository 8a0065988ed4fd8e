/*
 * Exception for a message that could not be sent; each call to getType builds a new ExceptionType
 * from a fixed description string.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.exception;

import com.zendador.cloud.platform.sdk.core.exception.BaseException;
import com.zendador.cloud.platform.sdk.core.exception.ExceptionType;

public class MessageSendException extends BaseException {

    @Override
    public ExceptionType getType() {
        return new ExceptionType("Message send exception!");
    }

}
