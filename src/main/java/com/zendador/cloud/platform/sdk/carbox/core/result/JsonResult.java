package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;

import java.io.Serializable;

/**
 * The box library's answer to a call: {"code":..,"enOK":..,"message":..} plus what a subclass reads.
 */
public class JsonResult implements Serializable {

    @SerializedName("code")
    public int code;

    @SerializedName("enOK")
    public boolean enOK;

    @SerializedName("message")
    public String message;

    @SerializedName("error")
    public String error;

    public ErrorCode getErrorCode() {
        return ErrorCode.parseCode(code);
    }
}
