package com.zendador.cloud.platform.sdk.carbox.protocol.config;

import android.content.Context;

/**
 * Kind of trouble codes read from an ECU: A current, D history, E pending, B, C, F..Q the further kinds
 * the ECUs report; NONE when unknown.
 */
public enum DtcType {
    NONE("", "未知"), A("A", "当前故障"), B("B", "B类故障"), C("C", "C类故障"), D("D", "历史故障"), E("E", "待定故障"),
    F("F", "F类故障"), G("G", "G类故障"), H("H", "H类故障"), I("I", "I类故障"), J("J", "J类故障"), K("K", "K类故障"),
    L("L", "L类故障"), M("M", "M类故障"), N("N", "N类故障"), O("O", "O类故障"), P("P", "P类故障"), Q("Q", "Q类故障");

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

    /** The type of a name (A..Q), NONE when none matches. */
    public static DtcType valueOfTypeName(String typeName) {
        for (DtcType t : values()) {
            if (t != NONE && t.typeName.equalsIgnoreCase(typeName)) return t;
        }
        return NONE;
    }
}
