package com.miriren.common.utils;

/** Thrown by the engine's managers when a required parameter is empty. */
public class EmptyParamException extends RuntimeException {
    public EmptyParamException(String message) {
        super(message);
    }
}
