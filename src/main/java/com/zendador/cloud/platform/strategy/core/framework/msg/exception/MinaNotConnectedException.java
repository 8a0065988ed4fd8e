/*
 * Exception for the Mina-based message service having no connection; each call to getType creates
 * a new ExceptionType from a fixed description string.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.exception;

import com.zendador.cloud.platform.sdk.core.exception.BaseException;
import com.zendador.cloud.platform.sdk.core.exception.ExceptionType;

public class MinaNotConnectedException extends BaseException {

    @Override
    public ExceptionType getType() {
        return new ExceptionType("Mina message service not connected!");
    }

}
