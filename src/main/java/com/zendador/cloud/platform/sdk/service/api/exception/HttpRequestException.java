package com.zendador.cloud.platform.sdk.service.api.exception;

/**
 * A failed request: its code (an {@link HttpErrorType} code or the HTTP status) and a message for
 * the user.
 */
public class HttpRequestException extends Exception {

    private final int code;
    private final String displayMessage;

    public HttpRequestException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
