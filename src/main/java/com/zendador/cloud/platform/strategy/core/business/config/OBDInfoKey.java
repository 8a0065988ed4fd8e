package com.zendador.cloud.platform.strategy.core.business.config;

/** Keys of the OBD info screen. */
public final class OBDInfoKey {
    private OBDInfoKey() {
    }

    /** Read once or read in a loop. */
    public enum ReadMethod {
        SINGLE, LOOP
    }
}
