package com.zendador.cloud.platform.strategy.core.kit.tools;

/** The strength of the link to the server, from its measured delay in milliseconds. */
public enum NetworkStrength {
    NONE, STRONG, MEDIUM, WEAK;

    /**
     * A failed measurement (below 0) is NONE; up to 200 ms STRONG, up to 500 ms MEDIUM, beyond WEAK. No measurement
     * (0; the app switches the check off, MinaServiceAspect) is STRONG.
     */
    public static NetworkStrength parseDelay(long delay) {
        if (delay < 0) return NONE;
        if (delay <= 200) return STRONG;
        if (delay <= 500) return MEDIUM;
        return WEAK;
    }
}
