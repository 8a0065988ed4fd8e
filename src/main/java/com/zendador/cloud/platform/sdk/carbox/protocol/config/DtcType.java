package com.zendador.cloud.platform.sdk.carbox.protocol.config;

import android.content.Context;

/**
 * Kind of trouble codes read from an ECU: A current, D history, E pending; NONE when unknown.
 */
public enum DtcType {
    NONE("", "未知"), A("A", "当前故障"), D("D", "历史故障"), E("E", "待定故障");

    private final String typeName;
    private final String description;

    DtcType(String typeName, String description) {
        this.typeName = typeName;
        this.description = description;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription(Context context) {
        return description;
    }

    /** The type of a name (A, D, E), NONE when none matches. */
    public static DtcType valueOfTypeName(String typeName) {
        for (DtcType t : values()) {
            if (t != NONE && t.typeName.equalsIgnoreCase(typeName)) return t;
        }
        return NONE;
    }
}
