package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * How the box shows a value (the "style" of a parameter or configuration item).
 */
public enum ItemStyleType {
    STRING(0), DIGITAL(1), OPTION(2), SWITCH(3), SWITCH_VALUE(4), TEST_STATUS(5);

    private final int style;

    ItemStyleType(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /** An unknown style shows as STRING. */
    public static ItemStyleType parseStyle(int style) {
        for (ItemStyleType t : values()) if (t.style == style) return t;
        return STRING;
    }
}
