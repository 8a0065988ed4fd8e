/*
 * Lists two DTC page types, each carrying a string equal to its constant name.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

public enum DtcItemPageType {
    DTC_DETAIL("DTC_DETAIL"),
    AUX_DIAGNOSIS("AUX_DIAGNOSIS");
    private String value;

    DtcItemPageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


    /**
     * Despite its name, this looks up by ordinal: 1 gives AUX_DIAGNOSIS, and any other value
     * except 0 falls back to DTC_DETAIL.
     */
    public static DtcItemPageType valueOfString(int name) {
        DtcItemPageType[] values = DtcItemPageType.values();
        for (DtcItemPageType value : values) {
            if (value.ordinal() == name) {
                return value;
            }
        }
        return DTC_DETAIL;
    }
}
