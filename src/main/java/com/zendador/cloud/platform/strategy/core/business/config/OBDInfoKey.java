package com.zendador.cloud.platform.strategy.core.business.config;

/** Keys of the OBD info screen. */
public final class OBDInfoKey {
    private OBDInfoKey() {
    }

    /** Read once or read in a loop. */
    public enum ReadMethod {
        SINGLE, LOOP
    }

    /** The modules (classify) of the OBD info screen that are not a DTC type. */
    public enum Classify {
        PARAMETER("parameter");

        private final String value;

        Classify(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
