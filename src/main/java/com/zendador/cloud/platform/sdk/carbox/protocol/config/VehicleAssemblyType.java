package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Whether a vehicle entry is a whole vehicle or an assembly (one ECU family).
 */
public enum VehicleAssemblyType {
    VEHICLE(0), ASSEMBLY(1);

    private final int style;

    VehicleAssemblyType(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public static VehicleAssemblyType parseStyle(int style) {
        for (VehicleAssemblyType t : values()) if (t.style == style) return t;
        return VEHICLE;
    }
}
