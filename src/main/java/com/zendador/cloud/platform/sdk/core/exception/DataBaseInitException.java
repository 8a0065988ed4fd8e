/*
 * Checked exception for database initialisation failures that can carry a message and a cause; its
 * type label is printed above its stack trace.
 */
package com.zendador.cloud.platform.sdk.core.exception;

public class DataBaseInitException extends BaseException {

    public DataBaseInitException() {
        super();
    }

    public DataBaseInitException(String detailMessage) {
        super(detailMessage);
    }

    public DataBaseInitException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DataBaseInitException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public ExceptionType getType() {
        // Builds a new instance on each call and never returns null, so the label is always
        // printed.
        return new ExceptionType("数据库初始化异常");
    }
}
