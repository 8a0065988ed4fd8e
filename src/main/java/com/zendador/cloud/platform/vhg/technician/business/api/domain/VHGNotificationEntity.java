/*
 * Gson-mapped callback from the vehicle box that carries a state code, dialog settings, button
 * texts and a rate/max progress pair. setSuccessful records the outcome and fills in a default
 * message, and getRewriteStatus turns the state code into a RewriteStatus.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;

import java.io.Serializable;

/**
 * 车盒回调实体对象
 */
public class VHGNotificationEntity implements Serializable {
    /**
     * 标记是否成功
     */
    public boolean enOK = true;

    /**
     * Vehicle box status
     */
    @SerializedName("state") public int statusCode;

    @SerializedName("dialog") public DialogConfig dialogConfig;

    /**
     * Result message
     */
    public String message;

    @SerializedName("positivetext") public String positiveText;

    @SerializedName("negativetext") public String negativeText;

    /**
     * Progress comes from the "rate" and "max" JSON keys, for example rate 3 and max 10 means step
     * 3 of 10.
     */
    @SerializedName("rate") public int position;

    @SerializedName("max") public int total;

    /**
     * Returns this so calls can be chained; an existing non-empty message is kept, so
     * setSuccessful(false) with no message sets "Failure".
     */
    public VHGNotificationEntity setSuccessful(boolean successful) {
        this.enOK = successful;
        if (this.message == null || "".equals(this.message)) {
            this.message = enOK ? "Successful" : "Failure";
        }

        return this;
    }

    /**
     * 获取重写状态
     */
    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }


}
