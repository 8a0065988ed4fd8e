package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The diagnostic protocol an ECU speaks.
 */
public enum ProtocolType {
    UNKNOWN(0, ""), J1939(1, "J1939"), ISO15765(2, "ISO15765"), ISO14230(3, "ISO14230"), UDS(4, "UDS");

    private final int number;
    private final String protocolName;

    ProtocolType(int number, String protocolName) {
        this.number = number;
        this.protocolName = protocolName;
    }

    public int getNumber() {
        return number;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public static ProtocolType forNumber(int number) {
        for (ProtocolType t : values()) if (t.number == number) return t;
        return UNKNOWN;
    }

    public static ProtocolType parseProtocolName(String name) {
        for (ProtocolType t : values()) if (t != UNKNOWN && t.protocolName.equalsIgnoreCase(name)) return t;
        return UNKNOWN;
    }
}
