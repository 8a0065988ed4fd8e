/*
 * Holds fixed version constants; VERSION derives NAME and SDK from CODE, so CODE 1 gives NAME "1"
 * and SDK 1.1.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

public class Build {
    public static class VERSION_CODES {
        public static final int BASE = 1;
    }

    public static class VERSION{
        public static final double SDK;
        public static final int CODE = 1;
        public static final String NAME = CODE + "";
        static {
           SDK = Double.parseDouble(String.format("%s.%s", CODE, CODE));
        }
    }
}
