/*
 * Maps the integer status codes -1 to 13 onto named constants and back, with INVALID as the
 * fallback.
 */
package com.zendador.cloud.platform.strategy.core.domain;

@Deprecated
public enum RemoteUpdateStatus {

    INVALID(-1),
    CANCEL(0),
    APPOINTMENT(1),
    SUSPENDED(2),
    ACCEPTED(3),
    TRANSFER(4),
    COMPLETE(5),
    DEFAULT(10),
    EXPERT_DROPPED(11),
    TECHNICIAN_DROPPED(12),
    REPEAT_LOGIN(13);

    private int status;

    RemoteUpdateStatus(int status) {
        this.status = status;
    }

    /**
     * Scans all constants for a matching code. Any code not listed, such as 6 or 14, returns
     * INVALID, just as -1 does.
     */
    public static RemoteUpdateStatus parseStatus(int status) {
        RemoteUpdateStatus[] statusArray = RemoteUpdateStatus.values();
        for(RemoteUpdateStatus statusObject : statusArray) {
            if(statusObject.getStatus() == status) {
                return statusObject;
            }
        }
        return INVALID;
    }

    public int getStatus() {
        return status;
    }
}
