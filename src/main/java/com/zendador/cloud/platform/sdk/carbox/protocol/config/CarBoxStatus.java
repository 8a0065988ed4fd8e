package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * State of the box as its status light reports it.
 */
public enum CarBoxStatus {
    UNKNOWN(-1), DISCONNECTION(0), CONNECTION_BOX(1), CONNECTION_ECU(2);

    private final int state;

    CarBoxStatus(int state) {
        this.state = state;
    }

    public int getStatusCode() {
        return state;
    }

    public static CarBoxStatus parseState(int state) {
        for (CarBoxStatus s : values()) if (s.state == state) return s;
        return UNKNOWN;
    }
}
