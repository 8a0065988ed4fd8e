package com.zendador.cloud.platform.sdk.service.api.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns what a request threw into an {@link HttpRequestException}.
 */
public final class HttpExceptionEngine {

    private HttpExceptionEngine() {
    }

    public static HttpRequestException handleException(Throwable t) {
        if (t instanceof HttpRequestException) return (HttpRequestException) t;
        if (t instanceof HttpException) {
            int code = ((HttpException) t).code();
            return new HttpRequestException(t, code, HttpErrorType.HTTP_ERROR.getDisplayMessage() + "(" + code + ")");
        }
        HttpErrorType type;
        if (t instanceof SocketTimeoutException) type = HttpErrorType.TIMEOUT_ERROR;
        else if (t instanceof ConnectException || t instanceof UnknownHostException || t instanceof IOException) type = HttpErrorType.NETWORK_ERROR;
        else if (t instanceof JsonParseException || t instanceof IllegalStateException) type = HttpErrorType.PARSE_ERROR;
        else type = HttpErrorType.UNKNOWN;
        return new HttpRequestException(t, type.getErrorCode(), type.getDisplayMessage());
    }
}
