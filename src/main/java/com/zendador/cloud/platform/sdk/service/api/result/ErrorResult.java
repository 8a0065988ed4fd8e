package com.zendador.cloud.platform.sdk.service.api.result;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;

/**
 * Why a request failed (see {@link HttpRequestException}).
 */
public class ErrorResult {

    private final int code;
    private final String displayMessage;
    private final String message;

    private Throwable exception;
    private String body;

    public ErrorResult(HttpRequestException e) {
        this(e.getCode(), e.getDisplayMessage(), e.getCause() == null ? e.getMessage() : String.valueOf(e.getCause().getMessage()));
        this.exception = e.getCause() == null ? e : e.getCause();
        if (exception instanceof retrofit2.HttpException) {
            retrofit2.Response<?> response = ((retrofit2.HttpException) exception).response();
            try {
                if (response != null && response.errorBody() != null) body = response.errorBody().string();
            } catch (java.io.IOException ignored) {
                // no body
            }
        }
    }

    public Throwable getException() {
        return exception;
    }

    /** The server's error answer read as the given type, or null when it sent none that fits. */
    public <T> T getErrorResult(Class<T> type) {
        if (body == null || body.isEmpty()) return null;
        try {
            return com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory.getInstance().fromJson(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public ErrorResult(int code, String displayMessage, String message) {
        this.code = code;
        this.displayMessage = displayMessage;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getMessage() {
        return message;
    }
}
