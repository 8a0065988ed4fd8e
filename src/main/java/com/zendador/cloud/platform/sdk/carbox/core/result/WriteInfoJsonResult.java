package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;

import java.util.List;

/**
 * Progress and outcome of a write (configuration items, flash file).
 */
public class WriteInfoJsonResult extends JsonResult {

    @SerializedName("statuscode")
    public int statusCode;

    @SerializedName("position")
    public int position;

    @SerializedName("total")
    public int total;

    @SerializedName("infos")
    public List<String> infos;

    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }

    public boolean isSuccessful() {
        return enOK;
    }

    public String getMessage() {
        return message;
    }
}
