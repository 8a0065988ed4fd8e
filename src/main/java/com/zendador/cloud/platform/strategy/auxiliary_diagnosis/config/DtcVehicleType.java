/*
 * Lists vehicle and assembly classification levels, each with a display label; OTHER has an empty
 * label.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

public enum DtcVehicleType {
    OTHER(""),
    BRAND("品牌"),
    CAR_SERIES("车系"),
    CAR_MODEL("车型"),
    ASSEMBLY_TYPE("总成"),
    ASSEMBLY_SERIES("总成系列"),
    ASSEMBLY_MODEL("总成型号");
    private String value;

    DtcVehicleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


    // 按序号查找，找不到时返回 OTHER
    public static DtcVehicleType valueOfString(int name) {
        DtcVehicleType[] values = DtcVehicleType.values();
        for (DtcVehicleType value : values) {
            // Ordinals follow declaration order, so 3 gives CAR_MODEL, while 7 or a negative value
            // gives OTHER. Reordering the constants changes every mapping.
            if (value.ordinal() == name) {
                return value;
            }
        }
        return OTHER;
    }
}
