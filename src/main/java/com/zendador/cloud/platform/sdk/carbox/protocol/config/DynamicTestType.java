package com.zendador.cloud.platform.sdk.carbox.protocol.config;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

/**
 * Kind of a dynamic test, from its mode code.
 */
public enum DynamicTestType {
    Unknown(""), CylinderDeactivation("1"), Actuator("2");

    private final String modeCode;

    DynamicTestType(String modeCode) {
        this.modeCode = modeCode;
    }

    public String getModeCode() {
        return modeCode;
    }

    public static DynamicTestType parseModeCode(String modeCode) {
        for (DynamicTestType t : values()) if (t != Unknown && t.modeCode.equals(modeCode)) return t;
        return Unknown;
    }

    public static DynamicTestType parseDynamicInfoEntity(DynamicInfoEntity info) {
        return info == null ? Unknown : parseModeCode(info.modeCode);
    }
}
