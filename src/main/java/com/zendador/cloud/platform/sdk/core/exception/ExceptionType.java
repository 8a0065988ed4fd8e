/*
 * Holds the type label that BaseException prints above its stack trace.
 */
package com.zendador.cloud.platform.sdk.core.exception;

public class ExceptionType {
    private String typeName;

    public ExceptionType(String typeName) {
        this.typeName = typeName;

    }

    public String getTypeName() {
        return typeName;
    }
}
