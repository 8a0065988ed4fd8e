/*
 * Carries one progress update with a message, dialog settings, button texts, a position out of a
 * total and a status code. Gson reads and writes position, total and statusCode under the keys
 * rate, max and state. getProgress turns position and total into a fraction, and the RewriteStatus
 * accessors convert the raw code to and from that type.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;

import java.io.Serializable;

public class UpdateProgressInfoEntity implements Serializable {
    public String message;
    @SerializedName("dialog")
    public DialogConfig dialogConfig;
    public Boolean showCustomNotification;
    public String positiveText;
    public String negativeText;

    @SerializedName("rate")
    public int position = 0;
    @SerializedName("max")
    public int total = 1;
    @SerializedName("state")
    public int statusCode;

    public UpdateProgressInfoEntity() {
    }

    public UpdateProgressInfoEntity(String message) {
        this.message = message;
        this.position = 0;
        // The total of 0 makes getProgress return 0 instead of dividing by zero.
        this.total = 0;
        this.statusCode = RewriteStatus.REWRITING.getStatusCode();
    }


    public double getProgress() {
        // For example, position 3 and total 4 give 0.75.
        return total == 0 ? 0 : position * 1.0 / total;
    }

    public boolean equals(UpdateProgressInfoEntity object) {
        if (object == null) {
            return false;
        }
        // The && terms bind tighter than ||, so this is true when code, position, total and a
        // non-null message match (ignoring case), or when super.equals holds, which is identity
        // for a class extending Object.
        return statusCode == object.statusCode
                && position == object.position
                && total == object.total
                && message != null && message.equalsIgnoreCase(object.message)
                || super.equals(object);
    }

    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(this.statusCode);
    }

    public void setRewriteStatus(RewriteStatus status) {
        this.statusCode = status.getStatusCode();
    }
}
