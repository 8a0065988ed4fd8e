package com.zendador.cloud.platform.sdk.service.api.exception;

/**
 * Kinds of failed requests, with the codes {@link HttpRequestException} carries.
 */
public enum HttpErrorType {
    UNKNOWN(1000, "未知错误"),
    PARSE_ERROR(1001, "数据解析错误"),
    NETWORK_ERROR(1002, "网络连接错误"),
    HTTP_ERROR(1003, "服务器响应错误"),
    TIMEOUT_ERROR(1004, "网络连接超时");

    private final int errorCode;
    private final String displayMessage;

    HttpErrorType(int errorCode, String displayMessage) {
        this.errorCode = errorCode;
        this.displayMessage = displayMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
