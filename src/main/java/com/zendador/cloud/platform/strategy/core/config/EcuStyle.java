/*
 * Maps ECU supplier styles to numeric codes and display names, and parseStyle turns a stored code
 * back into a constant.
 */
package com.zendador.cloud.platform.strategy.core.config;

public enum EcuStyle {
    NONE(-1,""),
    DENSO(0, "电装"),
    Bosch(1, "博世"),
    Delphi(2, "德尔福"),
    Continental(-1, "德国大陆集团"),
    TRW(-1, "美国天合汽车集团");

    int style;
    String name;

    EcuStyle(int style, String name) {
        this.style = style;
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans constants in declaration order and returns the first match, so -1 yields NONE rather
     * than Continental or TRW; an unknown code also gives NONE.
     */
    public static EcuStyle parseStyle(int style){
        EcuStyle[] values = EcuStyle.values();
        for (EcuStyle value : values) {
            if(value.style == style){
                return value;
            }
        }
        return NONE;
    }
}
