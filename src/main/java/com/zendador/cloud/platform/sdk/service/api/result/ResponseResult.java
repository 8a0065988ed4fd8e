package com.zendador.cloud.platform.sdk.service.api.result;

/**
 * The servers' answer: {"code":..,"msg":..,"data":..}; code 0 or 200 is success.
 */
public class ResponseResult<T> {

    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccessful() {
        return code == 0 || code == 200;
    }
}
