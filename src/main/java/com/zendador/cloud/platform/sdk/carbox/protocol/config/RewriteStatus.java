package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Progress state of a flash (rewrite) of an ECU or of the box firmware.
 */
public enum RewriteStatus {
    REWRITING(0), SUCCESS(1), FAILURE(2), ERROR(3);

    private final int statusCode;

    RewriteStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** An unknown code counts as ERROR. */
    public static RewriteStatus parseStatusCode(int statusCode) {
        for (RewriteStatus s : values()) if (s.statusCode == statusCode) return s;
        return ERROR;
    }
}
