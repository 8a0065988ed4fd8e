/*
 * Unchecked exception for controller failures. Because it extends RuntimeException, callers need
 * no throws clause. Its five constructors pass the message, the cause and the suppression and
 * stack trace flags straight to the parent.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

public class ControllerException extends RuntimeException {
    public ControllerException() {
    }

    public ControllerException(String message) {
        super(message);
    }

    public ControllerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ControllerException(Throwable cause) {
        super(cause);
    }

    public ControllerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
