package com.cysavan.hileiaps.net.model;

/** A server answer: success, code, message, data and the server's tick. */
public abstract class BaseResponse<T> {
    public abstract boolean isSuccess();

    public abstract int getResponseCode();

    public abstract T getResponseData();

    public abstract String getResponseMsg();

    public abstract float getResponseTick();
}
