package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;

import java.util.List;

/**
 * What the box asks the user or reports while a job runs: a dialog to show, or the progress
 * (position of total) and state of a flash.
 */
public class NotificationInfoJsonResult extends JsonResult {

    @SerializedName("statuscode")
    public int statusCode;

    @SerializedName("position")
    public int position;

    @SerializedName("total")
    public int total;

    @SerializedName("dialogconfig")
    public DialogConfig dialogConfig;

    @SerializedName("infos")
    public List<String> infos;

    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }
}
